/*
 * Serializable tree of coded items, where leaves may carry an icon id and groups hold an ordered
 * list of children. clone is overridden in both subclasses to copy Code and OptionalTitle. A
 * group's clone also clones each child in turn, so the copy shares no child list or child node
 * with the original.
 */
package app.reader.api;

import java.io.Serializable;
import java.util.ArrayList;

public abstract class TreeItem implements Cloneable, Serializable {
	public static final long serialVersionUID = 42L;

	public final String Code;
	public String OptionalTitle;

	/**
	 * Private, so only the nested LeafItem and GroupItem can extend this class.
	 */
	private TreeItem(String code) {
		Code = code;
	}

	@Override
	public abstract TreeItem clone();

	public static final class LeafItem extends TreeItem {
		public static final long serialVersionUID = 43L;

		public final Integer IconId;

		public LeafItem(String code) {
			this(code, null);
		}

		public LeafItem(String code, Integer iconId) {
			super(code);
			IconId = iconId;
		}

		@Override
		public LeafItem clone() {
			final LeafItem clone = new LeafItem(Code, IconId);
			clone.OptionalTitle = OptionalTitle;
			return clone;
		}
	}

	public static class GroupItem extends TreeItem {
		public static final long serialVersionUID = 44L;

		public final ArrayList<TreeItem> Children = new ArrayList<>();

		public GroupItem(String code) {
			super(code);
		}

		@Override
		public GroupItem clone() {
			final GroupItem clone = new GroupItem(Code);
			clone.OptionalTitle = OptionalTitle;
			// Recursion covers any depth: nested groups are cloned through their own
			// GroupItem.clone.
			for (TreeItem child : Children) {
				clone.Children.add(child.clone());
			}
			return clone;
		}
	}
}
