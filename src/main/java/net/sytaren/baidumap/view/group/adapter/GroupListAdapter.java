/*
 * Binds each group member's nickname and avatar into the item_group_card layout through the base
 * RecyclerAdapter's convert hook. Avatars load with Glide as bitmaps, using one shared set of
 * request options.
 */
package net.sytaren.baidumap.view.group.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.concurrent.CopyOnWriteArrayList;

import net.sytaren.baidumap.base.adapter.RecyclerAdapter;
import net.sytaren.baidumap.base.adapter.ViewFinder;
import net.sytaren.baidumap.model.GroupUserInfo;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.utils.L;

@Deprecated
public class GroupListAdapter extends RecyclerAdapter<GroupUserInfo> {
    private static final String TAG = "GroupListAdapter";

    /**
     * Shared by all rows: fit-center scaling, with both source and transformed images cached on
     * disk.
     */
    private static final RequestOptions OPTIONS = new RequestOptions().fitCenter()
            .diskCacheStrategy(DiskCacheStrategy.ALL);

    public GroupListAdapter(Context context, CopyOnWriteArrayList<GroupUserInfo> mDataSet) {
        super(context, mDataSet);
    }

    @Override
    protected void convert(ViewFinder viewHolder, GroupUserInfo item, final int position) {
        L.d(TAG, "convert-> position=" + position + " , item=" + item.nickName + " ,size=" + mDataSet.size());
        viewHolder.setText(R.id.tv_text, item.nickName);
        ImageView imageView = (ImageView) viewHolder.getView(R.id.iv_icon);
        // The application context keeps the request from being tied to any one screen's lifecycle;
        // the group icon is shown both while loading and on failure.
        Glide.with(MainApplication.getInstance().getApplicationContext())
                .asBitmap()
                .load(item.avatar)
                .placeholder(R.drawable.general_icon_im_user_circle_group)
                .error(R.drawable.general_icon_im_user_circle_group)
                .apply(OPTIONS)
                .into(imageView);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_group_card;
    }
}
