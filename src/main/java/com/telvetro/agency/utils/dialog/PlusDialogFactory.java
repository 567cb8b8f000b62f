package com.telvetro.agency.utils.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.telvetro.agency.R;
import com.telvetro.agency.activity.MineIntegralActivity;

/**
 * PLUS 会员专享提示框工厂
 * <p>
 * 非 PLUS 经纪人点击 PLUS 专享的模板/海报时弹出：说明这是 PLUS 会员专享，
 * 可去“我的积分”页（积分兑换 PLUS）或关闭。
 * 用法：{@code new PlusDialogFactory().createDialog().showDialog(context, null)}
 */
public class PlusDialogFactory {

    /**
     * 创建 PLUS 专享提示框
     */
    public PlusDialog createDialog() {
        return new PlusDialog();
    }

    /**
     * PLUS 专享提示框
     */
    public static class PlusDialog {

        /**
         * 显示提示框
         *
         * @param context           上下文（Activity）
         * @param onDismissListener 关闭时的回调，可为 null
         */
        public void showDialog(final Context context, DialogInterface.OnDismissListener onDismissListener) {
            new AlertDialog.Builder(context)
                    .setTitle("PLUS会员专享")
                    .setMessage("该内容为PLUS会员专享，可用积分兑换PLUS会员后使用")
                    .setPositiveButton("去兑换", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            toIntegral(context);
                        }
                    })
                    .setNegativeButton("关闭", null)
                    .setOnDismissListener(onDismissListener)
                    .show();
        }

        /**
         * 跳转到我的积分（积分兑换 PLUS）
         */
        private void toIntegral(Context context) {
            Intent intent = new Intent(context, MineIntegralActivity.class);
            if (context instanceof Activity) {
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_of_left);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }
}
