/*
 * Maps each flat RecyclerView position onto a two-level list of groups and their children. A
 * group's children take up positions only while the group is in the expanded set. locate walks the
 * groups on every call to turn a position into a group index and a child index. getItemCount,
 * getItemViewType and onBindViewHolder all depend on that same walk. Expanding or folding a group
 * changes the set and rebinds the whole list, and a header click asks the listener first, which
 * may veto the change.
 */
package com.hd.patrolsdk.ui.widget.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashSet;
import java.util.Set;

/**
 * Two-level list: each group is a header row; an expanded group shows its children below it.
 * Tapping a header expands or folds it (unless the listener intercepts); taps are reported to
 * the listener.
 */
public abstract class BaseExpandableRecyclerViewAdapter<G extends BaseExpandableRecyclerViewAdapter.BaseGroupBean<C>, C,
        GVH extends BaseExpandableRecyclerViewAdapter.BaseGroupViewHolder, CVH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_GROUP = 1;
    private static final int TYPE_CHILD = 2;

    /**
     * Expanded groups are looked up by the beans' equals and hashCode, so beans that are equal
     * share one expanded state.
     */
    private final Set<G> mExpandGroups = new HashSet<>();
    private ExpandableRecyclerViewOnClickListener<G, C> mListener;

    /** 分组数据 */
    public interface BaseGroupBean<C> {
        int getChildCount();

        C getChildAt(int position);

        boolean isExpandable();
    }

    /** 分组头 */
    public abstract static class BaseGroupViewHolder extends RecyclerView.ViewHolder {
        public BaseGroupViewHolder(View itemView) {
            super(itemView);
        }

        /** 分组展开或收起时调用 */
        protected abstract void onExpandStatusChanged(RecyclerView.Adapter relatedAdapter, boolean isExpanding);
    }

    public interface ExpandableRecyclerViewOnClickListener<G, C> {
        boolean onGroupLongClicked(G groupItem);

        /** 返回 true 时拦截展开/收起 */
        boolean onInterceptGroupExpandEvent(G groupItem, boolean isExpanding);

        void onGroupClicked(G groupItem);

        void onChildClicked(G groupItem, C childItem);
    }

    public abstract int getGroupCount();

    public abstract G getGroupItem(int groupIndex);

    public abstract GVH onCreateGroupViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindGroupViewHolder(GVH holder, G groupBean, boolean isExpand);

    public abstract CVH onCreateChildViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindChildViewHolder(CVH holder, G groupBean, C childBean);

    public void setListener(ExpandableRecyclerViewOnClickListener<G, C> listener) {
        mListener = listener;
    }

    public boolean isGroupExpanding(G groupBean) {
        return mExpandGroups.contains(groupBean);
    }

    public boolean expandGroup(G groupBean) {
        // A group that is not expandable, or is already expanded, leaves the list untouched and
        // returns false.
        if (groupBean.isExpandable() && mExpandGroups.add(groupBean)) {
            // Every position after the group shifts, so the whole list is rebound.
            notifyDataSetChanged();
            return true;
        }
        return false;
    }

    public boolean foldGroup(G groupBean) {
        if (mExpandGroups.remove(groupBean)) {
            notifyDataSetChanged();
            return true;
        }
        return false;
    }

    /** @return {group index, child index or -1 for the header} */
    private int[] locate(int position) {
        // Example: group 0 is expanded with 2 children and group 1 is folded. Positions 0 to 3 are
        // header 0, child 0, child 1 and header 1. So position 2 gives {0, 1} and position 3 gives
        // {1, -1}.
        int pos = 0;
        for (int g = 0; g < getGroupCount(); g++) {
            if (pos == position) {
                return new int[]{g, -1};
            }
            pos++;
            G group = getGroupItem(g);
            if (isGroupExpanding(group)) {
                int count = group.getChildCount();
                if (position < pos + count) {
                    return new int[]{g, position - pos};
                }
                pos += count;
            }
        }
        // Reached only for a position at or past getItemCount().
        throw new IndexOutOfBoundsException("position " + position);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int g = 0; g < getGroupCount(); g++) {
            G group = getGroupItem(g);
            // One row for the header, plus the children only while the group is expanded.
            count += 1 + (isGroupExpanding(group) ? group.getChildCount() : 0);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1] < 0 ? TYPE_GROUP : TYPE_CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Subclasses must return holders of type GVH and CVH here, because onBindViewHolder casts
        // them without a check.
        return viewType == TYPE_GROUP ? onCreateGroupViewHolder(parent, viewType)
                : onCreateChildViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        int[] index = locate(position);
        final G group = getGroupItem(index[0]);
        if (index[1] < 0) {
            onBindGroupViewHolder((GVH) holder, group, isGroupExpanding(group));
            // The click handler captures this group rather than the position, so it acts on the
            // group bound here.
            holder.itemView.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onGroupClicked(group);
                }
                // Decided at click time from the set, so repeated clicks alternate between
                // expanding and folding.
                boolean expanding = !isGroupExpanding(group);
                if (mListener != null && mListener.onInterceptGroupExpandEvent(group, expanding)) {
                    return;
                }
                // onExpandStatusChanged runs only when the set really changed. A non-expandable
                // group or a vetoed click leaves the header as it was.
                if (expanding ? expandGroup(group) : foldGroup(group)) {
                    ((GVH) holder).onExpandStatusChanged(this, expanding);
                }
            });
            // Without a listener this returns false, so the long click is not consumed.
            holder.itemView.setOnLongClickListener(v -> mListener != null && mListener.onGroupLongClicked(group));
        } else {
            final C child = group.getChildAt(index[1]);
            onBindChildViewHolder((CVH) holder, group, child);
            holder.itemView.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onChildClicked(group, child);
                }
            });
        }
    }
}
