/*
 * Adapter base that keeps one row list under three field names and reconciles them in list(),
 * which every read and change goes through. Row creation passes down a chain of overridable
 * methods that ends in one that throws if no subclass overrides a step. Each bind sets the row's
 * click, long-click and child-click handlers, then hands the item to the holder; the handlers look
 * up the listener and the adapter position only when tapped. The change methods edit the list in
 * place and then notify the RecyclerView.
 */
package com.app.base.frame.mvp.presenter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.frame.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import app.ui.listener.ItemChildClickListener;
import app.ui.listener.ItemClickListener;

/**
 * RecyclerView adapter over a list of T. Subclasses make their rows in onCreateHolder (or one of
 * its other names); each bind passes the item and position to the row and wires the row's clicks
 * to the item and child click listeners.
 */
public abstract class AdapterPresenter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    protected Context context;
    protected List<T> dataList = new ArrayList<>();
    protected List<T> items = dataList;
    protected List<T> data = dataList;
    /**
     * The list seen at the last list() call; a field that no longer matches it is the one a
     * subclass replaced.
     */
    private List<T> current = dataList;
    private ItemClickListener itemClickListener;
    private ItemChildClickListener itemChildClickListener;

    public AdapterPresenter(Context context) {
        this.context = context;
    }

    /**
     * The rows. Subclasses call the list dataList, items or data and may put a new list in any of
     * them; the one changed last is taken for all three.
     */
    protected List<T> list() {
        // Checked in this order, so if more than one field was replaced since the last call,
        // dataList wins over items, and items over data. Example: a subclass sets items = fresh;
        // dataList still equals current but items does not, so all three become fresh. A field set
        // to null ends up as a new empty list.
        if (dataList != current) {
            current = dataList;
        } else if (items != current) {
            current = items;
        } else if (data != current) {
            current = data;
        }
        if (current == null) {
            current = new ArrayList<>();
        }
        dataList = items = data = current;
        return current;
    }

    public Context getContext() {
        return context;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any step of this chain can be overridden; the first override reached makes the row.
        return onCreateHolder(parent, viewType);
    }

    public BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        return onCreateItemViewHolder(parent, viewType);
    }

    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return onCreateItemHolder(parent, viewType);
    }

    public BaseViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        throw new IllegalStateException(getClass().getName() + " makes no rows");
    }

    @Override
    public void onBindViewHolder(@NonNull final BaseViewHolder holder, int position) {
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                // The position is read at tap time rather than at bind, so after rows above it are
                // removed the listener gets the row's current place.
                itemClickListener.onItemClick(holder, holder.getAdapterPosition(), v);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (itemClickListener == null) {
                // Returning false leaves the long press unconsumed when no listener is set.
                return false;
            }
            itemClickListener.onItemLongClick(holder, holder.getAdapterPosition());
            return true;
        });
        holder.setChildClickListener(v -> {
            if (itemChildClickListener != null) {
                itemChildClickListener.onItemChildClick(holder, holder.getAdapterPosition(), v);
            }
        });
        onBindHolder(holder, position);
    }

    @SuppressWarnings("unchecked")
    public void onBindHolder(@NonNull final BaseViewHolder holder, int position) {
        // A position past the end binds a null item instead of throwing.
        holder.dispatchBind(position < list().size() ? list().get(position) : null, position);
    }

    @Override
    public int getItemCount() {
        return list().size();
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemChildClickListener(ItemChildClickListener listener) {
        itemChildClickListener = listener;
    }

    public T getItem(int position) {
        return list().get(position);
    }

    public List<T> getDataList() {
        return list();
    }

    public List<T> getItems() {
        return list();
    }

    public List<T> getData() {
        return list();
    }

    /**
     * Replaces the rows; null leaves the list empty.
     */
    public void setData(List<T> data) {
        // The list is not copied into itself, because clearing it first would leave nothing to
        // add.
        if (data == list()) {
            notifyDataSetChanged();
            return;
        }
        list().clear();
        if (data != null) {
            list().addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setItems(List<T> data) {
        setData(data);
    }

    public void addData(List<T> data) {
        if (data != null) {
            list().addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addAll(List<T> data) {
        addData(data);
    }

    public void add(T item) {
        list().add(item);
        notifyDataSetChanged();
    }

    public void clear() {
        list().clear();
        notifyDataSetChanged();
    }

    public void setNewData(List<T> data) {
        setData(data);
    }

    public void updateItems(List<T> data) {
        setData(data);
    }

    public void addItems(List<T> data) {
        addData(data);
    }

    public void removeItem(int position) {
        if (position >= 0 && position < list().size()) {
            list().remove(position);
            // The rows after the removed one are rebound so they see their new positions. Example:
            // removing position 1 of 5 leaves 4 rows, so rows 1 to 3 are refreshed.
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, list().size() - position);
        }
    }

    public void clearData() {
        clear();
    }

    public void clearItems() {
        clear();
    }
}
