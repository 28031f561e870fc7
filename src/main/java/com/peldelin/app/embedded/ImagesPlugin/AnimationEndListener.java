/*
 * When an animation ends, posts code 3 to the details handler, which DetailsHandler maps to
 * re-running onCreate with the saved instance state. Start and repeat events do nothing.
 */
package com.peldelin.app.embedded.ImagesPlugin;

import android.view.animation.Animation;

final class AnimationEndListener implements
        Animation.AnimationListener {
	
	final ImagesDetails details;
    
	AnimationEndListener(ImagesDetails details){
		this.details = details;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		
		details.handler.sendEmptyMessage(3);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {}

	@Override
	public final void onAnimationStart(Animation animation) {}

}
