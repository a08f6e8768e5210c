/*
 * Shows toast messages in three ways: one reusable custom short toast, plain long toasts, and a
 * table that turns numeric result codes into Chinese error texts. showShortToast keeps a single
 * Toast in a static field. A Runnable posted on a static Handler cancels that toast and clears the
 * field 1000 ms after the latest call. Each call removes the pending Runnable before posting it
 * again, so calls in quick succession reuse the same toast and push its cancel time later.
 * showerror shows some codes directly. For most others it throws an AMapException only to catch it
 * at once and show its message, and codes it does not list show nothing.
 */
package com.wellatro.yidiandingcan.utils;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.AMapException;

public class ToastUtil {
    /**
     * Shared by every showShortToast call. Null means no toast is waiting to be cancelled, so the
     * next call builds a new one.
     */
    private static Toast mToast;
    /**
     * The no-argument Handler binds to the Looper of the thread that first initialises this class,
     * so the Runnable below runs on that thread.
     */
    private static Handler mHandler = new Handler();
    /**
     * Clearing the field after cancelling makes the next showShortToast take the creation branch
     * instead of reusing a cancelled Toast.
     */
    private static Runnable mRunnable = new Runnable() {
        public void run() {
            if (mToast != null) {
                mToast.cancel();
                mToast = null;
            }
        }
    };

    public static void showShortToast(Context ctx, String showContent) {
        // A new TextView is built on every call. The padding value is in pixels.
        TextView contentTv = new TextView(ctx);
        int padding = 10;
        contentTv.setPadding(padding, padding, padding, padding);
        contentTv.setText(showContent);
        contentTv.setBackgroundColor(Color.BLACK);

        // An existing toast has its pending cancel removed and only its view swapped, so the
        // cancel timer starts again from this call.
        if (mToast != null) {
            mHandler.removeCallbacks(mRunnable);
            mToast.setView(contentTv);
        } else {
            mToast = new Toast(ctx);
            mToast.setDuration(Toast.LENGTH_SHORT);
            // Sits 150 px above the bottom edge, with no horizontal offset.
            mToast.setGravity(Gravity.BOTTOM, 0, 150);
            mToast.setView(contentTv);
        }
        // Example: calls at 0 ms and 600 ms give a single cancel at 1600 ms, because the first
        // post was removed by the second call.
        mHandler.postDelayed(mRunnable, 1000);
        mToast.show();
    }

    /**
     * Each call makes its own long toast. These toasts do not share mToast or the cancel timer.
     */
    public static void show(Context context, String info) {
        Toast.makeText(context, info, Toast.LENGTH_LONG).show();
    }

    /**
     * The int overload of Toast.makeText treats info as a string resource id, not as a number to
     * print.
     */
    public static void show(Context context, int info) {
        Toast.makeText(context, info, Toast.LENGTH_LONG).show();
    }

    // 显示错误信息
    public static void showerror(Context content, int rCode) {
        // Every exception thrown inside the switch, including the AMapExceptions, ends in the
        // catch below and becomes a toast.
        try {
            switch (rCode) {
                // Codes 11, 12 and 14 show their text directly. The other listed codes go through
                // a thrown AMapException.
                case 11:
                    Toast.makeText(content, "两次单次上传的间隔低于 5 秒",
                            Toast.LENGTH_LONG).show();
                    break;
                case 12:
                    Toast
                            .makeText(content, "Uploadinfo 对象为空", Toast.LENGTH_LONG)
                            .show();
                    break;
                case 13:
                    // Thrown only to be caught at the end of this method, whose handler shows this
                    // text.
                    throw new AMapException("USERID非法");// amapexception 异常实例
                case 14:
                    Toast
                            .makeText(content, "Point 为空，或与前次上传的相同",
                                    Toast.LENGTH_LONG).show();
                    break;

                case 15:
                    throw new AMapException("已开启自动上传");// amapexception 异常实例
                case 16:
                    throw new AMapException("未开通附近功能");// amapexception 异常实例

                case 21:
                    throw new AMapException("IO 操作异常 - IOException");// amapexception 异常实例
                case 22:
                    throw new AMapException("socket 连接异常 - SocketException");// amapexception 异常实例
                case 23:
                    throw new AMapException(
                            "socket 连接超时 - SocketTimeoutException");// amapexception 异常实例
                case 24:
                    throw new AMapException(
                            "无效的参数 - IllegalArgumentException");// amapexception 异常实例
                case 25:
                    throw new AMapException("空指针异常 - NullPointException");// amapexception 异常实例
                case 26:
                    throw new AMapException(
                            "url异常 - MalformedURLException");// amapexception 异常实例
                case 27:
                    throw new AMapException("未知主机 - UnKnowHostException");// amapexception 异常实例
                case 28:
                    throw new AMapException(
                            "服务器连接失败 - UnknownServiceException");// amapexception 异常实例
                case 29:
                    throw new AMapException(
                            "协议解析错误 - ProtocolException");// amapexception 异常实例
                case 30:
                    throw new AMapException(
                            "http连接失败 - ConnectionException");// amapexception 异常实例
                case 31:
                    throw new AMapException(
                            "未知的错误");// Unknown error
                case 32:
                    throw new AMapException(
                            "key鉴权失败");// Invalid user key
                case 33:
                    throw new AMapException(
                            "服务返回信息失败");// Failed to query data
                case 34:
                    throw new AMapException(
                            "服务不存在或服务正在维护中");// Service does not exist or are being repaired
                case 35:
                    throw new AMapException(
                            "请求次数超过配额");// Exceed the distribution
                case 36:
                    throw new AMapException(
                            "请求错误");
                case 37:
                    throw new AMapException(
                            "短串分享异常失败");
                case 39:
                    throw new AMapException(
                            "请求key与绑定平台不符");
                case 43:
                    throw new AMapException(
                            "路线计算失败");
                case 44:
                    throw new AMapException(
                            "步行路径规划超出范围");
                case 45:
                    throw new AMapException(
                            "规划点（包括起点、终点、途经点）不在中国陆地范围内");
                case 46:
                    throw new AMapException(
                            "未包含团购深度信息");
                case 60:
                    throw new AMapException(
                            "用户MD5安全码未通过");
                case 1001:
                    throw new AMapException("签名错误");
                case 2000:
                    throw new AMapException("检索的tableid不存在，请检查是否配置");
                case 2001:
                    throw new AMapException("检索的id不存在，请检查输入是否正确");
                case 1901:
                    throw new AMapException("短串分享认证失败");
                // Codes with no case, for example 0, 38 or 40, fall here and show nothing.
                default:

                    break;
            }
        } catch (Exception e) {
            // Shows the message of the caught exception. For the listed codes, that is the text
            // given to the AMapException constructor above.
            Toast.makeText(content, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
