// Stands in for LitePal (org.litepal, not served by Maven): a query built by chaining, run by find/count/max.
package org.litepal;

import java.util.List;

import org.litepal.crud.ModelStore;
import org.litepal.crud.async.FindMultiExecutor;

public class FluentQuery {
    private String[] conditions;
    private String order;
    private int limit = -1;
    private int offset = -1;

    /** An SQL clause with ? for each argument, then the arguments. */
    public FluentQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    public FluentQuery order(String column) {
        this.order = column;
        return this;
    }

    public FluentQuery limit(int value) {
        this.limit = value;
        return this;
    }

    public FluentQuery offset(int value) {
        this.offset = value;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return find(modelClass, false);
    }

    /** isEager also loads the lists of models that the objects hold. */
    public <T> List<T> find(Class<T> modelClass, boolean isEager) {
        return ModelStore.find(modelClass, conditions, order, limit, offset, isEager);
    }

    public <T> T findFirst(Class<T> modelClass) {
        return findFirst(modelClass, false);
    }

    public <T> T findFirst(Class<T> modelClass, boolean isEager) {
        List<T> list = ModelStore.find(modelClass, conditions, order, 1, offset, isEager);
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> FindMultiExecutor<T> findAsync(Class<T> modelClass) {
        return new FindMultiExecutor<>(() -> find(modelClass));
    }

    public int count(Class<?> modelClass) {
        return ModelStore.count(modelClass, conditions);
    }

    public <T> T max(Class<?> modelClass, String columnName, Class<T> columnType) {
        return ModelStore.max(modelClass, columnName, columnType, conditions);
    }
}
