/*
 * Spins a view endlessly at constant speed around its own center, and returns the running
 * animation so the caller can stop it later.
 */
package advice;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/**
 * 动画工具类
 */

public abstract class AnimationUtil {

    /**
     * 启动反复旋转动画
     * 
     * @param v 要应用动画的视图
     * @param rotateTimes 旋转一圈所需的时间（毫秒）
     * @return 创建的动画对象
     */
    public static Animation startRotation(View v, int rotateTimes){
        // 创建旋转动画，从0度到360度
        Animation mRotateAnimation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF,0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
                
        // 设置动画持续时间 
        mRotateAnimation.setDuration(rotateTimes);
        // 设置动画重复次数：无限循环
        mRotateAnimation.setRepeatCount(-1);
        // 设置插值器：线性匀速旋转
        mRotateAnimation.setInterpolator(new LinearInterpolator());
        // 启动动画
        v.startAnimation(mRotateAnimation);
        
        // The returned object is already running on v, and it repeats forever. Calling cancel on
        // it, or clearAnimation on v, is the way to stop it.
        return mRotateAnimation;
    }
}
