package com.dorvenor.sheep.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 简单列表适配器：所有数据项使用同一个布局，子类在convert中填充。
 * 直接持有传入的列表，修改该列表后调用notifyDataSetChanged即可刷新
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerHolder> {

    protected List<T> mDatas;
    protected final int mItemLayoutId;
    protected final RecyclerView mRecyclerView;
    private OnItemClickListener<T> mListener;

    public BaseRecyclerAdapter(RecyclerView recyclerView, List<T> datas, int itemLayoutId) {
        mRecyclerView = recyclerView;
        mDatas = datas == null ? new ArrayList<T>() : datas;
        mItemLayoutId = itemLayoutId;
    }

    /**
     * 填充一个数据项
     */
    public abstract void convert(RecyclerHolder holder, T item, int position);

    @NonNull
    @Override
    public RecyclerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(mItemLayoutId, parent, false);
        return new RecyclerHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerHolder holder, int position) {
        convert(holder, mDatas.get(position), position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (mListener != null && pos >= 0 && pos < mDatas.size()) {
                    mListener.onItemClick(v, mDatas.get(pos), pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        mListener = listener;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View view, T data, int position);
    }
}
