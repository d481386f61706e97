// Stands in for LitePal (org.litepal, not served by Maven): base class of the models, one table row each.
package org.litepal.crud;

public class LitePalSupport {

    /** Row id of this object, 0 while it is not stored. */
    long baseObjId;

    public long getBaseObjId() {
        return baseObjId;
    }

    /** Inserts the object, or updates its row when it is stored already. */
    public boolean save() {
        return ModelStore.save(this);
    }

    /** Updates the rows matching the conditions (clause, then its arguments), or inserts when none match. */
    public boolean saveOrUpdate(String... conditions) {
        return ModelStore.saveOrUpdate(this, conditions);
    }

    public int delete() {
        return ModelStore.delete(this);
    }
}
