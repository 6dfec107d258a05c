/*
 * Binds group members to card rows that show an avatar and a nickname, loading avatars through
 * GroupAvatarUtil. Each row's view is tagged with its item, so an asynchronous avatar result is
 * applied only if the row still shows that item.
 */
package net.sytaren.baidumap.view.group.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.model.LatLng;
import com.bumptech.glide.request.RequestOptions;

import java.util.concurrent.CopyOnWriteArrayList;

import net.sytaren.baidumap.model.GroupUserInfo;
import net.sytaren.baidumap.utils.GroupAvatarUtil;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.common.base.MainApplication;

public class GroupCardAdapter extends RecyclerView.Adapter<GroupCardAdapter.GroupCardHolder> {
    private CopyOnWriteArrayList<GroupUserInfo> mDatas;

    private RequestOptions options;

    public GroupCardAdapter(CopyOnWriteArrayList<GroupUserInfo> datas) {
        mDatas = datas;
    }

    /**
     * Only swaps the reference; no notify call is made, so the change appears on the next refresh
     * the caller triggers.
     */
    public void setDatas(CopyOnWriteArrayList<GroupUserInfo> datas) {
        mDatas = datas;
    }

    @Override
    public GroupCardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GroupCardHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_group_card, parent, false));
    }

    @Override
    public void onBindViewHolder(GroupCardHolder holder, int position) {
        GroupUserInfo info = mDatas.get(position);
        holder.itemView.setTag(info);
        GroupAvatarUtil.getBitmap(MainApplication.getInstance(), info.avatar, (imUrl, bitmap) -> {
            // Drops late callbacks: if the holder was rebound to another member meanwhile, its tag
            // no longer matches this info; a null URL or bitmap also leaves the row unchanged,
            // including its text.
            if (holder.itemView.getTag() != info || imUrl == null || bitmap == null) {
                return;
            }
            holder.vIcon.setImageBitmap(bitmap);
            holder.vText.setText(info.nickName);
        });
    }

    @Override
    public int getItemCount() {
        // Reads the current list, so after setDatas the count follows the new list.
        return mDatas.size();
    }

    protected class GroupCardHolder extends RecyclerView.ViewHolder {
        ImageView vIcon;
        TextView vText;
        LatLng vLatLng;

        GroupCardHolder(View itemView) {
            super(itemView);
            this.vIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
            this.vText = (TextView) itemView.findViewById(R.id.tv_text);
        }
    }


}
