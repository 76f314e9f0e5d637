/*
 * Small working replacement of the xcoding commons library's GenericAdapter: a BaseAdapter over a
 * list of DataHolders. Each row's view type is its holder's getType(); a new row is built by the
 * holder's onCreateView and a recycled one rebound by its onUpdateView.
 */
package xcoding.commons.ui.adapterview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class GenericAdapter extends BaseAdapter {

    private final Context context;
    private final int viewTypeCount;
    private List<DataHolder> holders;

    public GenericAdapter(Context context, List<DataHolder> holders) {
        this(context, holders, 1);
    }

    public GenericAdapter(Context context, List<DataHolder> holders, int viewTypeCount) {
        this.context = context;
        this.viewTypeCount = viewTypeCount;
        this.holders = holders == null ? new ArrayList<DataHolder>() : holders;
    }

    /** Replaces the rows (null means none) and redraws. */
    public void setDataHolders(List<DataHolder> holders) {
        this.holders = holders == null ? new ArrayList<DataHolder>() : holders;
        notifyDataSetChanged();
    }

    public DataHolder queryDataHolder(int position) {
        return holders.get(position);
    }

    /** The number of data rows. */
    public int getRealCount() {
        return holders.size();
    }

    @Override
    public int getCount() {
        return holders.size();
    }

    @Override
    public Object getItem(int position) {
        return holders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    @Override
    public int getItemViewType(int position) {
        return holders.get(position).getType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DataHolder holder = holders.get(position);
        if (convertView == null) {
            return holder.onCreateView(context, position, holder.getData());
        }
        holder.onUpdateView(context, position, convertView, holder.getData());
        return convertView;
    }
}
