/*
 * Base RecyclerView adapter over a shared list of mixed objects. Binding hands each element and
 * its position to BaseViewHolder.bind, and subclasses choose view types and holders.
 * TelepatContext elements are typed as headers. Every mutation helper edits the list in place and
 * then calls notifyDataSetChanged, so the whole list redraws rather than animating single rows.
 */
package sk.branovan.tv.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import io.telepat.sdk.models.TelepatContext;

import java.util.List;

import sk.branovan.tv.adapters.viewHolders.BaseViewHolder;
import sk.branovan.tv.interfaces.EditionStartTimeSetter;

public abstract class BaseAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    protected Context context;
    protected final List<Object> adapterList;

    //ViewHolders constants

    protected static final int ITEM_TYPE_HEADER = 1;

    private EditionStartTimeSetter editionStartTimeSetter;

    public BaseAdapter(Context context, List<? extends Object> adapterList, EditionStartTimeSetter editionStartTimeSetter) {
        this.context = context;
        // The unchecked cast keeps the caller's list object, so every change made through this
        // adapter also changes the list the caller holds.
        this.adapterList = (List<Object>) adapterList;
        this.editionStartTimeSetter = editionStartTimeSetter;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (adapterList != null) {
            holder.bind(adapterList.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        return adapterList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The default from RecyclerView.Adapter is 0, so anything that is not a TelepatContext
        // stays type 0 unless a subclass overrides this.
        int type = super.getItemViewType(position);
        if (adapterList.get(position) instanceof TelepatContext) {
            type = ITEM_TYPE_HEADER;
        }

        return type;
    }

    public void addItemToAdapter(Object object) {
        // Replaces the last element instead of growing the list, for example [a,b,c] plus d gives
        // [a,b,d]. The list must not be empty.
        removeLastElement();
        adapterList.add(object);
        notifyDataSetChanged();
    }

    public void addItemOnTopOfAdapter(Object object) {
        adapterList.add(0, object);
        notifyDataSetChanged();
    }

    public void removeItemAtFirstPosition() {
            // The list must not be empty, or remove(0) throws.
            adapterList.remove(0);
            notifyDataSetChanged();
        }

    public void addItemToTopOfAdapter(Object object) {
        // Drops the tail and inserts at the front, for example [a,b,c] plus d gives [d,a,b], so
        // the size stays the same.
        removeLastElement();
        adapterList.add(0, object);
        notifyDataSetChanged();
    }

    public void appendObjectAtPosition(int position, Object object) {
        // A null object is ignored and no refresh is sent.
        if (object != null) {
            adapterList.add(position, object);
            notifyDataSetChanged();
        }
    }

    public void appendObjectsAtPosition(int position, List<Object> objects) {
        if (objects != null) {
            adapterList.addAll(position, objects);
            notifyDataSetChanged();
        }
    }

    public void appendObjectAtEnd(Object object) {
        if (object != null) {
            adapterList.add(object);
            notifyDataSetChanged();
        }
    }

    public void appendObjectsAtEnd(List<Object> objects) {
        if (objects != null){
            adapterList.addAll(objects);
            notifyDataSetChanged();
        }
    }

    private void removeLastElement() {
        adapterList.remove(adapterList.size() - 1);
    }
}
