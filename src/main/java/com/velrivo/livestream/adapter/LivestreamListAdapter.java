/*
 * Binds a list of livestream items to rows of a ListView. getView reuses row views through a
 * ViewHolder stored as the view's tag. For each row it loads the preview image, shows one of three
 * status badges, and fills in a shortened title, a start time and a compacted view count. The item
 * list is held by reference, so the owner mutates it and then calls notifyDataSetChanged to
 * refresh the rows.
 */
package com.velrivo.livestream.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velrivo.livestream.R;
import com.velrivo.livestream.entity.LivestreamItem;
import com.velrivo.livestream.util.StrUtil;
import com.velrivo.livestream.util.Url;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class LivestreamListAdapter extends BaseAdapter {
    private Context context;
    /**
     * This is the caller's own list instance, not a copy, so getCount and getView always read its
     * current contents after the caller changes it.
     */
    private List<LivestreamItem> items;
    private LayoutInflater inflater;

    /**
     * The pattern has no year and uses the device's default locale and time zone, so an item's
     * start time shows as, for example, "03-07 14:05".
     */
    private DateFormat format = new SimpleDateFormat("MM-dd HH:mm");


    public LivestreamListAdapter(Context context, List<LivestreamItem> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so an item's id changes whenever items before it are
        // added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means no row is free for reuse: inflate one and cache its child views
        // in the tag so that later calls skip findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.activity_livestream_list_item, parent, false);
            viewHolder.img = convertView.findViewById(R.id.livestreamListImg);
            viewHolder.statusLive = convertView.findViewById(R.id.livestreamListStatusLive);
            viewHolder.statusPreview = convertView.findViewById(R.id.livestreamListStatusPreview);
            viewHolder.statusVideo = convertView.findViewById(R.id.livestreamListStatusVideo);
            viewHolder.name = convertView.findViewById(R.id.livestreamListName);
            viewHolder.startTime = convertView.findViewById(R.id.livestreamListStartTime);
            viewHolder.viewCount = convertView.findViewById(R.id.livestreamListViewCount);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final LivestreamItem item = items.get(position);
        // This compares against the literal text "null", which is what org.json's getString yields
        // for a JSON null; such rows get their image cleared instead of loaded.
        if (!item.getImgUrl().equals("null")) {
            // Image paths are relative and are appended to the file server base address.
            Glide.with(this.context).load(Url.velrivoFileServer + item.getImgUrl()).into(
                    viewHolder.img);
        } else {
            // Clearing matters because a recycled row would otherwise keep showing the previous
            // item's picture.
            Glide.clear(viewHolder.img);
        }


        setStatus(item, viewHolder);

        viewHolder.name.setText(chop(item.getTitle()));

        viewHolder.startTime.setText(format.format(item.getStartTime()));
        // The videoCounts value is shown through beautifyNumber, so 23456 displays as "2万".
        viewHolder.viewCount.setText(beautifyNumber(item.getVideoCounts()));

        return convertView;

    }

    /**
     * A non-blank title longer than 12 characters keeps its first 12 characters plus "..."; a
     * 15-character title becomes 12 characters followed by "...". Blank or shorter titles,
     * including null, are returned unchanged.
     */
    private String chop(String title) {
        return (!StrUtil.isBlank(title)) && (title.length() > 12) ?
                title.substring(0, 12).concat("...") : title;
    }

    /**
     * The thresholds are checked from largest to smallest, and integer division truncates the
     * result. For example, 12345678 / 10000000 = 1 gives "1千万", and 5500000 gives "5百万". 12345
     * gives "1万", 3456 gives "3千", and 999 stays "999".
     */
    private String beautifyNumber(int number){
        if(number /10000000 >0){
            return number / 10000000 + "千万";
        }

        if(number /1000000 >0){
            return number / 1000000 + "百万";
        }

        if(number /10000 >0){
            return number / 10000 + "万";
        }

        if(number /1000 >0){
            return number / 1000 + "千";
        }

        return String.valueOf(number);
    }

    /**
     * Exactly one of the three badges is made visible for status 1 (preview), 2 (live) or 3
     * (video). The other two are hidden, so a recycled row drops its old badge.
     */
    private void setStatus(LivestreamItem item, ViewHolder viewHolder) {
        // 1: preview, 2: live, 3: video
        switch (item.getStatus()) {
            case 1:
                viewHolder.statusLive.setVisibility(View.GONE);
                viewHolder.statusPreview.setVisibility(View.VISIBLE);
                viewHolder.statusVideo.setVisibility(View.GONE);
            break;
            case 2:
                viewHolder.statusLive.setVisibility(View.VISIBLE);
                viewHolder.statusPreview.setVisibility(View.GONE);
                viewHolder.statusVideo.setVisibility(View.GONE);
            break;
            case 3:
                viewHolder.statusLive.setVisibility(View.GONE);
                viewHolder.statusPreview.setVisibility(View.GONE);
                viewHolder.statusVideo.setVisibility(View.VISIBLE);
            break;
        }
    }

    /**
     * Holds the child views of one inflated row, so getView finds them once per inflation rather
     * than on every bind.
     */
    public class ViewHolder {
        ImageView img;
        ImageView statusLive;
        ImageView statusVideo;
        ImageView statusPreview;
        TextView name;
        TextView startTime;
        TextView viewCount;
    }
}
