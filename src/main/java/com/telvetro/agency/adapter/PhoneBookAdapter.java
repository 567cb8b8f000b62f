/*
 * Shows a contact list in a RecyclerView, grouped under letter headers, with name, phone, circular
 * avatar and an invite button or status label per row. onBindViewHolder takes the row's first
 * letter from getSectionForPosition and the first row with that letter from getPositionForSection.
 * It shows the header only on that first row, so the data must already be sorted by letter. The
 * invite listener must be set before rows are bound to take effect.
 */
package com.telvetro.agency.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvetro.agency.R;
import com.telvetro.agency.entitys.PhoneBookBean;
import com.dorvenor.sheep.common.imageloder.ImageLoader;

import java.util.List;

/**
 * @描述 通讯录列表
 */
public class PhoneBookAdapter extends RecyclerView.Adapter<PhoneBookAdapter.ViewHolder> {

    private List<PhoneBookBean> mData;
    private LayoutInflater mInflater;
    /**
     * Read at bind time; rows bound while it is null get no invite click handler.
     */
    private OnItemClickListener mOnItemClickListener;
    private Context mContext;

    public PhoneBookAdapter(Context context, List<PhoneBookBean> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = mInflater.inflate(R.layout.item_phone_book, parent, false);
        // Child views are looked up once here and kept on the holder, so binding does no
        // findViewById calls.
        ViewHolder holder = new ViewHolder(view);
        holder.tvTag = (TextView) view.findViewById(R.id.tag);
        holder.tvName = (TextView) view.findViewById(R.id.name);
        holder.tvPhone = (TextView) view.findViewById(R.id.tv_phone);
        holder.mIvAvatar = (ImageView) view.findViewById(R.id.user_avatar);
        holder.mTvOpen = (TextView) view.findViewById(R.id.tv_open);
        holder.mTvInvite = (TextView) view.findViewById(R.id.tv_invite);

        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        int section = getSectionForPosition(position);

        // With letters A, A, B, rows 0 and 2 are the first of their letter and show a header,
        // while row 1 hides it.
        if (position == getPositionForSection(section)) {
            holder.tvTag.setVisibility(View.VISIBLE);
            holder.tvTag.setText(mData.get(position).getLetters());
        } else {
            holder.tvTag.setVisibility(View.GONE);
        }

        if (mOnItemClickListener != null) {

            holder.mTvInvite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the position captured when the row was bound, passing the whole row
                    // view rather than the invite button.
                    mOnItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
        holder.tvName.setText(mData.get(position).getName());
        holder.tvPhone.setText("" + mData.get(position).getCellphone());
        ImageLoader.getInstance().displayCircleImage(mContext, mData.get(position).getAvatar(), holder.mIvAvatar, R.mipmap.icon_defaultavatar);
        if (mData.get(position).isRegisted()) {
            holder.mTvOpen.setText("已开通");
        } else {
            holder.mTvOpen.setText("已邀请");
        }

        // Invited rows show the status label in place of the invite button; all others show only
        // the button.
        if (mData.get(position).isInvite()) {
            holder.mTvOpen.setVisibility(View.VISIBLE);
            holder.mTvInvite.setVisibility(View.GONE);
        } else {
            holder.mTvOpen.setVisibility(View.GONE);
            holder.mTvInvite.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Keeps the given list reference itself and redraws every row.
     */
    public void updateList(List<PhoneBookBean> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public Object getItem(int position) {
        return mData.get(position);
    }

    public int getSectionForPosition(int position) {
        // Returns the first letter's char code, case unchanged, as the section number; an empty
        // letters string throws.
        return mData.get(position).getLetters().charAt(0);
    }

    public int getPositionForSection(int section) {
        // Linear scan comparing each row's upper-cased first letter; returns the first match or
        // -1, so each bind costs up to one pass over the list.
        for (int i = 0; i < getItemCount(); i++) {
            String sortStr = mData.get(i).getLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvTag;
        TextView tvName;
        TextView tvPhone;
        ImageView mIvAvatar;
        TextView mTvOpen;
        TextView mTvInvite;

        public ViewHolder(View itemView) {
            super(itemView);

        }
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

}
