/*
 * Shows instruction tasks as a two-level list: each outer row is a date-time key made from a
 * task's send time, and under it a nested RecyclerView lists that key's tasks. setOralDatas groups
 * incoming tasks by key. It adds the key to the outer data list and keeps dataMap (key to task
 * list) and adapterMap (key to child adapter) in step. convert then binds a title row and attaches
 * the child adapter stored for that title. The outer row count comes from dataMap, so a key
 * appears only after one of the two data-setting methods has added it. Tapping a title toggles its
 * nested list, and tapping a task opens the details screen.
 */
package com.hd.patrolsdk.modules.instructions.listall.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.adapter.BaseViewHolder;
import com.hd.patrolsdk.base.adapter.MultiAdapter;
import com.hd.patrolsdk.base.adapter.SingleAdapter;
import com.hd.patrolsdk.base.transform.GlideRoundCornersTransform;
import com.hd.patrolsdk.base.widget.AppDialog;
import com.hd.patrolsdk.database.model.InsTask;
import com.hd.patrolsdk.modules.config.EventTypeMapping;
import com.hd.patrolsdk.modules.instructions.detail.view.InstructionsDetailsActivity;
import com.hd.patrolsdk.utils.ImageUtils;
import com.hd.patrolsdk.utils.app.TimeUtils;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InsTaskAdapter extends MultiAdapter<String> {
    /**
     * Task lists keyed by the same string that is shown as the outer row title; the number of keys
     * is the outer item count.
     */
    private Map<String, List<InsTask>> dataMap = new HashMap<>();
    /**
     * Child adapter for each key, built by createAdapter over the list that dataMap holds for that
     * key.
     */
    private Map<String,RecyclerView.Adapter> adapterMap = new HashMap<>();
    public InsTaskAdapter(List<String> mData) {
        super(mData);
    }


    /**
     * The context must be an Activity, because it is cast in order to call startActivityForResult
     * with request code 206.
     */
    private void sendData(InsTask insTask,boolean isFinish,Context context){
        Intent intent = new Intent(context, InstructionsDetailsActivity.class);
        intent.putExtra("isFinish",isFinish);
        intent.putExtra("task_data",insTask);
        ((Activity)context).startActivityForResult(intent,206);
    }

    /**
     * Shows a two-button confirmation dialog for accepting the task, with its title and cancel and
     * sure labels taken from string resources.
     */
    private void handleTask(InsTask insTask,Context context){
        AppDialog.confirmTwo(context,context.getString(R.string.confirm_to_accept_task),context.getString(R.string.cancel),context.getString(R.string.sure),null,null).show();
    }

    public void setDataMap(Map<String, List<InsTask>> dataMap) {
        // A null map leaves the current groups untouched.
        if (dataMap == null) return;
        for (Map.Entry<String, List<InsTask>> entry : dataMap.entrySet()) {
            // The list is put into dataMap before createAdapter, so a new child adapter is built
            // over this list; a key that is new or gets a different list gets a new adapter.
            boolean isNew = !this.dataMap.containsKey(entry.getKey());
            List<InsTask> old = this.dataMap.put(entry.getKey(), entry.getValue());
            // Putting back the very same list object keeps the existing child adapter.
            if (isNew || old != entry.getValue()) {
                adapterMap.put(entry.getKey(),createAdapter(entry.getKey()));
            }
        }
    }

    /**
     * Items match by eventId, and a matched pair counts as unchanged only when equals holds. A
     * null list counts as size 0, and move detection is on.
     */
    private DiffUtil.DiffResult getDiffResult(final List<InsTask> oldList, final List<InsTask> newList){
        return DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldList == null ? 0 : oldList.size();
            }

            @Override
            public int getNewListSize() {
                return newList == null ? 0 : newList.size();
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                return TextUtils.equals(oldList.get(oldItemPosition).getEventId(),newList.get(newItemPosition).getEventId());
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                InsTask oldItem = oldList.get(oldItemPosition);
                InsTask newItem = newList.get(newItemPosition);
                return oldItem != null && oldItem.equals(newItem);
            }
        },true);
    }

    @Override
    public int getItemLayoutId(String title, int position) {
        return R.layout.instructions_type_default;
    }

    @Override
    public void convert(String title, BaseViewHolder holder, int position) {
        holder.setText(R.id.tv_title,title);
        holder.setOnClickListener(R.id.tv_title, v -> {
                RecyclerView rv = holder.getView(R.id.rv_datas);
                int vis = rv.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
                holder.setVisibility(R.id.rv_datas,vis);
        });
        initChildList(title,holder);
    }

    /**
     * A new LinearLayoutManager is set on every bind; when adapterMap has no entry for the title,
     * the method returns before setAdapter and the nested view keeps what it had.
     */
    private void initChildList(String title,BaseViewHolder holder){
        RecyclerView childRv = holder.getView(R.id.rv_datas);
        childRv.setLayoutManager(new LinearLayoutManager(holder.getContext()));
        RecyclerView.Adapter adapter = adapterMap.get(title);
        if(adapter == null) return;
        childRv.setAdapter(adapter);
    }

   /**
    * The child adapter is built over the list dataMap holds for the key at creation time, so the
    * key must already be in dataMap when this is called.
    */
   public SingleAdapter<InsTask> createAdapter(final String key) {
       return new SingleAdapter<InsTask>(R.layout.instructions_task_item,dataMap.get(key)) {
           @Override
           public void convert(int position, InsTask data, BaseViewHolder holder) {
               if (data == null) return;
               holder.setText(R.id.instructions_content, EventTypeMapping.getEventModel(data.getEventType()));
               // The address is trimmed only when it is non-empty, so a null address stays null.
               String text = data.getEventAddr();
               if(!TextUtils.isEmpty(text))
                   text = text.trim();
               holder.setText(R.id.instructions_time, TimeUtils.getFriendlyTimeSpanByNow2(data.getSendTime()));
               holder.setText(R.id.instructions_addr, text);
               ImageView ivImg = holder.getView(R.id.instructions_img);
               TextView tvStatus = holder.getView(R.id.tv_isFinish);
               // Every row gets the unfinished label, and the video marker starts hidden; only the
               // video branch below shows it again.
               holder.setText(R.id.tv_isFinish, R.string.instructions_unfinish);
               View finishLine = holder.getView(R.id.finish_line);
               ImageView video = holder.getView(R.id.instructions_video);
               video.setVisibility(View.GONE);
               // A picture wins over a video, and a video wins over the placeholder. Only the
               // first comma-separated URL is used, e.g. "a.jpg,b.jpg" loads a.jpg, with disk
               // caching off.
               if (data.getPicUrl()!= null) {
                   String picUrl = data.getPicUrl().split(",")[0];
                   Glide.with(holder.getContext())
                           .load(picUrl)
                           .centerCrop()
                           .transform(new GlideRoundCornersTransform(10))
                           .error(R.drawable.icn_no_photo)
                           .placeholder(R.drawable.border_radius_gray_place_holder)
                           .diskCacheStrategy(DiskCacheStrategy.NONE)
                           .into(ivImg);
               } else if (data.getVideoUrl() != null) {
                   String videoUrl = data.getVideoUrl().split(",")[0];

                   // A video URL that begins with a backslash has its first four characters
                   // dropped before the screenshot is loaded.
                   if (videoUrl.startsWith("\\")) {
                       videoUrl = videoUrl.substring(4);
                   }
                   ImageUtils.loadVideoScreenshot(holder.getContext(), videoUrl, ivImg, 100, R.drawable.icn_no_video);
                   video.setVisibility(View.VISIBLE);
               } else {
                   // When neither URL is present, the no-photo drawable is loaded with the same
                   // rounded crop.
                   Glide.with(holder.getContext())
                           .load(R.drawable.icn_no_photo)
                           .centerCrop()
                           .transform(new GlideRoundCornersTransform(10))
                           .diskCacheStrategy(DiskCacheStrategy.RESULT)
                           .into(ivImg);
               }

               holder.setOnClickListener(R.id.handle_task, v -> {
                   handleTask(data, holder.getContext());
               });
               // Only the last task in the group hides its divider line; the group size is read
               // from dataMap at bind time.
               if(position == (dataMap.get(key).size() - 1)) {
                   finishLine.setVisibility(View.GONE);
               }
           }

           @Override
           public void onItemClick(View view, int postion, InsTask data) {
               // After the base handling, a tap on a task is tracked as a custom stat event and
               // opens the details screen with isFinish set to false.
               super.onItemClick(view, postion, data);
               if (data == null) return;
               StatService.trackCustomKVEvent(view.getContext(), "InstructionsAdapter_click", null);
               sendData(data,false,view.getContext());
           }
       };
   }

    @Override
    public int getItemCount() {
        // Counts the groups in dataMap rather than the entries in the outer data list.
        return dataMap.size();
    }


    /**
     * Groups tasks under their send time formatted as a key. A new key gets a one-element list and
     * a new child adapter. For a key that already exists, the task replaces each entry with the
     * same eventId that is not equal to it, or is appended when no eventId matches. A null list
     * does nothing.
     */
    public void setOralDatas(List<InsTask> datas){
        if(datas == null) return;
        for(InsTask t : datas){
            String key = com.hd.patrolsdk.utils.time.TimeUtils.formatDateTimeF(t.getSendTime());
            List<String> dataList = getData();
            if(!dataList.contains(key)) {
                dataList.add(key);
            }
            if(dataMap.get(key) == null){
                List<InsTask> tempList = new ArrayList<>();
                tempList.add(t);
                dataMap.put(key,tempList);
                adapterMap.put(key,createAdapter(key));
            }else{
                List<InsTask> temp = dataMap.get(key);
                // An empty existing list gets the task first; the loop below then finds it by
                // eventId and marks it present, so it is not added twice.
                if(temp.isEmpty()) temp.add(t);
                boolean isExit = false;
                // Each entry with a matching eventId is checked, and isExit stays true once any of
                // them has matched.
                for(int i =0;i < temp.size();i++){
                    if(TextUtils.equals(temp.get(i).getEventId(),t.getEventId())) {
                        if(!(t != null && t.equals(temp.get(i))) ){
                            temp.set(i,t);
                        }
                        isExit = true;
                    }
                }
                if(!isExit) temp.add(t);
            }
        }

    }

}
