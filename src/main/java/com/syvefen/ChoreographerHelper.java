/*
 * Drives a per-vsync loop into native code: postFrame arms a callback that reposts itself each
 * frame and calls native onFrame, ending the loop when that returns false. With a netplay handler
 * set, each frame also pauses or resumes the activity when FrameHook availability changes.
 */
package com.syvefen;

import android.view.Choreographer;

import com.zenverex.netplay.EmuConfig;
import com.zenverex.netplay.kryo.FrameHook;

public class ChoreographerHelper
{
	private final static String logTag = "ChoreographerHelper";
        public ChoreographerHelper()
	{
            choreographer = Choreographer.getInstance();
            callback = new ChoreographerCallback();
	}

	void postFrame()
	{
            choreographer.postFrameCallback(callback);
	}

	void unpostFrame()
	{
            choreographer.removeFrameCallback(callback);
	}

	private native boolean onFrame(long frameTimeNanos);

	private final Choreographer choreographer;
	private final ChoreographerCallback callback;

	private final class ChoreographerCallback implements Choreographer.FrameCallback
	{
            /**
             * Starts true, so the first frame that finds frames unavailable pauses the activity.
             */
            boolean wasAvailable = true;
            
            void updatePauseState()
            {
                final boolean avail = FrameHook.Available();
                if (avail && !wasAvailable) {
                    BaseActivity.setPaused(false);
                }

                if (!avail && wasAvailable) {
                    BaseActivity.setPaused(true);
                }

                wasAvailable = avail;
            }
            
            public void doFrame(long frameTimeNanos)
            {
                // Reposted before the native call so the next frame is already queued; removing it
                // below is what stops the loop.
                choreographer.postFrameCallback(this);
                
                if (EmuConfig.netplayHandler != null) {
                    updatePauseState();
                }
                
                if(!onFrame(frameTimeNanos)) {
                    choreographer.removeFrameCallback(this);
                }
            }
	}
}
