/*
 * Each frame, computes a Y-axis angle linearly from the animation's progress and writes it into
 * the frame's transformation matrix through one reused Camera. The pivot is shifted so the turn
 * happens around the given point.
 */
package com.dalravik.psychicMessages;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a view about its vertical axis through (centerX, centerY) from one angle to another. At
 * 90 degrees the view is edge-on; at 0 it faces the user.
 */
public class FlipAnimation extends Animation {
	private final float mFromDegrees;
	private final float mToDegrees;
	private final float mCenterX;
	private final float mCenterY;
	private final Camera mCamera = new Camera();

	public FlipAnimation(float fromDegrees, float toDegrees, float centerX, float centerY) {
		mFromDegrees = fromDegrees;
		mToDegrees = toDegrees;
		mCenterX = centerX;
		mCenterY = centerY;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// Linear between the two angles: from 0 to 90 at interpolatedTime 0.5 gives 45 degrees.
		float degrees = mFromDegrees + (mToDegrees - mFromDegrees) * interpolatedTime;
		Matrix matrix = t.getMatrix();
		// save and restore stop rotations from adding up across frames, since the same Camera
		// serves every frame.
		mCamera.save();
		mCamera.rotateY(degrees);
		mCamera.getMatrix(matrix);
		mCamera.restore();
		// Rotate about the centre rather than the top-left corner.
		matrix.preTranslate(-mCenterX, -mCenterY);
		// Runs after the rotation and returns the point that preTranslate moved to the origin back
		// to its place.
		matrix.postTranslate(mCenterX, mCenterY);
	}
}
