/*
 * Slides this panel vertically and keeps its visibility in step with the motion. hide and show
 * build a fixed 75-pixel translate and hand it to start, which applies the duration and an
 * accelerate interpolator; toggle flips isOpen and slides by the panel's own height instead.
 * Opening sets VISIBLE before animating so the slide is drawn, and closing attaches
 * collapseListener so the panel turns GONE only after it has slid away.
 */
package com.evronia.news;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

public class SlidingPanel extends LinearLayout {
	/**
	 * Duration in milliseconds; the constructor replaces it with the layout's speed attribute when
	 * one is set.
	 */
	private int speed = 300;
	private boolean isOpen = false;
	/**
	 * Holds the animation last built by hide or show; start reads it, so start needs one of those
	 * to run first.
	 */
	TranslateAnimation anim = null;

	public SlidingPanel(Context ctxt, AttributeSet attrs) {
		super(ctxt, attrs);
		TypedArray a = ctxt.obtainStyledAttributes(attrs, R.styleable.SlidingPanel, 0, 0);
		// Reads the speed attribute, falling back to 300 ms.
		speed = a.getInt(R.styleable.SlidingPanel_speed, 300);
		a.recycle();
	}

	public void hide(){
		anim = new TranslateAnimation( 0, 0, 0, 75 );
		anim.setAnimationListener(collapseListener);
		start();
	}
	
	public void show(){
		setVisibility(VISIBLE);
		anim = new TranslateAnimation( 0, 0, 75, 0 );
		start();
	}
	
	public void start(){
		anim.setDuration(speed);
		anim.setInterpolator(new AccelerateInterpolator(1.0f));
		startAnimation(anim);
	}
	
	public void toggle() {
		// Flipped before building the animation, so isOpen names the state being animated to; hide
		// and show leave it unchanged.
		isOpen = !isOpen;
		TranslateAnimation anim;
		if(isOpen) {
			setVisibility(VISIBLE);
			// Starts one panel height below its place and slides up into it.
			anim = new TranslateAnimation( 0, 0, getHeight(), 0 );
		}
		else {
			anim = new TranslateAnimation( 0, 0, 0, getHeight() );
			anim.setAnimationListener(collapseListener);
		}

		anim.setDuration(speed);
		anim.setInterpolator(new AccelerateInterpolator(1.0f));
		startAnimation(anim);
	}
	
	/**
	 * Shared by hide and the closing branch of toggle.
	 */
	Animation.AnimationListener collapseListener = new Animation.AnimationListener() {
		public void onAnimationEnd(Animation animation) { setVisibility(GONE); }
		public void onAnimationRepeat(Animation animation) {}
		public void onAnimationStart(Animation animation) {}
	};
}
