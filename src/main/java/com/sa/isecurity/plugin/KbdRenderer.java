/*
 * Forwards each GLSurfaceView render callback (surface creation, size change and frame draw) to
 * the keyboard activity's native session, so all drawing happens in native code on the GL thread;
 * onCreate builds nativeBridge before installing the renderer.
 */
package com.sa.isecurity.plugin;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

final class KbdRenderer implements GLSurfaceView.Renderer
{
	private SAKbdActivity activity;
	
	KbdRenderer(SAKbdActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onDrawFrame(GL10 gl) 
	{
		activity.nativeBridge.drawFrame();		
	}

	@Override
	public final void onSurfaceChanged(GL10 gl, int width, int height) 
	{
		activity.nativeBridge.surfaceChanged(width, height);
	}

	@Override
	public final void onSurfaceCreated(GL10 gl, EGLConfig config) 
	{
		activity.nativeBridge.surfaceCreated();
	}
	
}
