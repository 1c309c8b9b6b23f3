package com.miretix.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;

public class ShapeUtil {

	/**
	 * 按钮状态属性
	 * checked <br>
	 * pressed <br>
	 * selected <br>
	 */
	public static int STATE_CHECKED = android.R.attr.state_checked;
	public static int STATE_PRESSED = android.R.attr.state_pressed;
	public static int STATE_SELECTED = android.R.attr.state_selected;

	/**
	 * 生成背景 GradientDrawable
	 *
	 * @param color        填充色
	 * @param raduis       倒角 角度值
	 * @param strokeWidth  边框粗细
	 * @param strokeColor  边框色
	 * @return GradientDrawable 背景
	 */
	public static GradientDrawable getDrawable(int color, float raduis,
			int strokeWidth, int strokeColor) {
		// 矩形 背景 control
		GradientDrawable gradientDrawable = new GradientDrawable();
		// 色样
		gradientDrawable.setColor(color);
		// 倒角
		gradientDrawable.setCornerRadius(raduis);
		// A zero width skips the stroke, so strokeColor is then unused.
		if (strokeWidth != 0) {
			gradientDrawable.setStroke(strokeWidth, strokeColor);
		}
		return gradientDrawable;
	}

	/**
	 *
	 * @param radius_lt
	 *            上左倒角
	 * @param radius_rt
	 *            上右倒角
	 * @param radius_rb
	 *            下右倒角
	 * @param radius_lb
	 *            下左倒角
	 * @param backGroundColor
	 *            填充色
	 * @param strokeInt
	 *            边线宽
	 * @param strokeOutt
	 *            边线色
	 * @return GradientDrawable 背景
	 */
	public static GradientDrawable getDrawable(int backGroundColor, float radius_lt,
											   float radius_rt, float radius_lb, float radius_rb, int strokeInt, int strokeOutt) {
		GradientDrawable _newDrawable = new GradientDrawable();
		_newDrawable.setColor(backGroundColor);// 填充色
		// Radii are stored in pairs, clockwise from top-left. The parameter list order is
		// top-left, top-right, bottom-left, bottom-right, but the array puts bottom-right third
		// and bottom-left fourth.
		float[] floatsTopLeft = new float[] { radius_lt, radius_lt, radius_rt,
				radius_rt, radius_rb, radius_rb, radius_lb, radius_lb };
		_newDrawable.setCornerRadii(floatsTopLeft);
		if (strokeInt != 0) {
			_newDrawable.setStroke(strokeInt, strokeOutt);
		}
		return _newDrawable;
	}

	/**
	 * 生成渐变背景 GradientDrawable
	 *
	 * @param colors
	 *            渐变色
	 * @param raduis
	 *            倒角 角度值
	 * @param orientation
	 *            渐变方向
	 * @return GradientDrawable 背景
	 */
	public static GradientDrawable getGradient(int[] colors,
			float raduis, GradientDrawable.Orientation orientation) {
		// 矩形 背景 control
		GradientDrawable gradientDrawable = new GradientDrawable();
		// 倒角
		gradientDrawable.setCornerRadius(raduis);
		
		// With no orientation set here, setColors alone would use the default top-to-bottom
		// direction.
		gradientDrawable.setColors(colors);
		gradientDrawable.setOrientation(orientation);

		return gradientDrawable;
	}

	/**
	 * 生成线性 GradientDrawable
	 */
	public static GradientDrawable getLine(int left, int top, int right, int bottom, int strokeWidth, int strokeColor){

		// 矩形 背景 control
		GradientDrawable gradientDrawable = new GradientDrawable();
		//(left, top, right, bottom)
		gradientDrawable.setBounds(left,top,right,bottom);
		//描边 宽度(边框粗细)
		gradientDrawable.setStroke(strokeWidth, strokeColor);
		//线
		gradientDrawable.setShape(GradientDrawable.LINE);


		return gradientDrawable;
	}

	/**
	 * 默认色
	 * @param context mContext
	 * @param stateType  按钮状态 ,支持 ShapeUtil.STATE_CHECKED、ShapeUtil.STATE_PRESSED、ShapeUtil.STATE_SELECTED
	 * @param stateBgColor 状态背景色
	 * @param defaultBgColor 默认背景色
	 * @return StateListDrawable
	 */
	public static StateListDrawable createBgPress(Context context, int stateType, int stateBgColor, int defaultBgColor){
		// States are matched in the order they are added, so the empty catch-all state must come
		// last or it would hide the specific one.
		StateListDrawable touchSelector = new StateListDrawable ();


		//把选中状态的Drawable放进selector
		touchSelector.addState(new int[]{stateType},ContextCompat.getDrawable(context,stateBgColor));
		//把非选中状态的Drawable放进selector
		touchSelector.addState(new int[]{}, ContextCompat.getDrawable(context,defaultBgColor));


		return touchSelector;
	}

	/**
	 * 默认色
	 * @param stateType  按钮状态 ,支持 ShapeUtil.STATE_CHECKED、ShapeUtil.STATE_PRESSED、ShapeUtil.STATE_SELECTED
	 * @param stateBdColor 状态背景色
	 * @param defaultBdColor 默认背景色
	 * @return StateListDrawable
	 */
	public static StateListDrawable createBgPress(int stateType, Drawable stateBdColor, Drawable defaultBdColor){
		StateListDrawable touchSelector = new StateListDrawable ();

		//把选中状态的Drawable放进selector
		touchSelector.addState(new int[]{stateType}, stateBdColor);
		//把非选中状态的Drawable放进selector
		touchSelector.addState(new int[]{}, defaultBdColor);


		return touchSelector;
	}

	/**
	 * 默认色
	 * @param context mContext
	 * @param stateType  按钮状态 ,支持 ShapeUtil.STATE_CHECKED、ShapeUtil.STATE_PRESSED、ShapeUtil.STATE_SELECTED
	 * @param stateTextColor 状态背景色
	 * @param defaultTextColor 默认背景色
	 * @return ColorStateList
	 */
	public static ColorStateList createColorPress(Context context, int stateType, int stateTextColor, int defaultTextColor){



		// Both colour arguments are colour resource ids, resolved through the context.
		int[] colors = new int[] {ContextCompat.getColor(context, stateTextColor),
				ContextCompat.getColor(context, defaultTextColor)};
		int[][] states = new int[2][];
		// The first state set to match wins, so the empty default set must come second.
		states[0] = new int[] { stateType };
		states[1] = new int[] {  };

		ColorStateList mColorStateList = new ColorStateList(states, colors);

		return mColorStateList;
	}

	/**
	 * 创建 字体状态选择集合
	 * @param stateType  按钮状态 ,支持 ShapeUtil.STATE_CHECKED、ShapeUtil.STATE_PRESSED、ShapeUtil.STATE_SELECTED
	 * @param stateTextColor 状态字体色
	 * @param defaultTextColor 默认字体色
	 */
	public static ColorStateList createColorPress(int stateType, String stateTextColor, String defaultTextColor){


		// A leading # is added when missing; strings Color.parseColor cannot read throw
		// IllegalArgumentException.
		int state = stateTextColor.startsWith("#") ? Color.parseColor(stateTextColor) : Color.parseColor(String.format("#%s", stateTextColor));
		int d_state = defaultTextColor.startsWith("#") ? Color.parseColor(defaultTextColor) : Color.parseColor(String.format("#%s", defaultTextColor));
		int[] colors = new int[] {state,
				d_state};
		int[][] states = new int[2][];
		states[0] = new int[] { stateType };
		states[1] = new int[] {  };

		ColorStateList mColorStateList = new ColorStateList(states, colors);

		return mColorStateList;
	}
}
