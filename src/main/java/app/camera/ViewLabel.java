/*
 * Shows a performer's text label in the 3D world as bitmap text that the world attaches, places
 * and detaches. The text starts from the owner's action key and falls back to the action label or
 * a numbered default. Visibility changes do work only when the state actually flips, and a hidden
 * owner forces the label off. Attaching also re-applies the last stored angle and offset.
 */
package app.camera;

import app.coords.Messages;
import com.jme3.font.BitmapFont;
import com.jme3.font.BitmapText;
import com.jme3.math.ColorRGBA;
import com.jme3.math.FastMath;
import com.jme3.math.Quaternion;
import com.jme3.math.Vector3f;
import com.jme3.renderer.queue.RenderQueue.Bucket;
import com.jme3.renderer.queue.RenderQueue.ShadowMode;
import com.jme3.scene.Spatial.CullHint;

class ViewLabel 
{
	final RVPerformer owner;
	private BitmapText text;
	private boolean visible;
	/**
	 * angle and offset remember the last placement so it can be restored when the label is shown
	 * again; size is fixed at 2 by createText.
	 */
	private float angle;
	private float size;
	private float offset;
	private RVPerformer performer;


	public ViewLabel(RVPerformer owner,RVPerformer performer)
	{
		this.owner = owner;
		this.visible = false;
		this.performer = performer;
		createText();
		setText(owner.getActionKey());
	}
	
	private void createText()
	{
		BitmapFont guiFont_small = owner.world.getAssetManager().loadFont("Interface/Fonts/Default.fnt");
		text = new BitmapText(guiFont_small, false);
		text.setColor(ColorRGBA.White);
		text.setSize(0.25f);
		// A quarter turn about Z sets the text's base orientation; setAngle later replaces the
		// whole rotation.
		text.rotate(0.0f, 0.0f, FastMath.HALF_PI);
		text.setQueueBucket(Bucket.Translucent);
		text.setShadowMode(ShadowMode.Off);
		text.setCullHint(CullHint.Dynamic);		
		// The first placement is taken from the owner's position x and y.
		angle = owner.position.x;
		size = 2f;
		offset = owner.position.y;
	}

	void dispose(boolean queued)
	{
		// The label is detached before the text is dropped, so the world is not left holding it.
		setVisible(false, queued);
		text=null;
	}

	void setPosition(float angle, float offset, boolean queued)
	{
		this.angle = angle;
		this.offset = offset;
		owner.world.placeLabel(text, angle, size, offset, queued);
	}

	void setText(String s)
	{
		// With empty input, a non-empty action label is used; otherwise a localized prefix is
		// followed by the performer's id.
		if(s.length() == 0)
		{
			if(owner.getActionLabel().length() == 0)
			{
				text.setText(Messages.getString("realView.RVPerformer.2") + performer.getPerformerId());
			}
			else
			{
				text.setText(owner.getActionLabel());	
			}
		}
		else
		{
			text.setText(s);
		}
	}

	float distanceTo(Vector3f v)
	{
		return text.getLocalTranslation().distance(v);
	}

	void setAngle(float angle)
	{
		Quaternion quaternion = new Quaternion();
		// Fixed quarter turns on two axes, with the negated angle as the middle (Y) angle, replace
		// the previous rotation.
		quaternion.fromAngles(FastMath.HALF_PI,-angle,FastMath.HALF_PI);
		text.setLocalRotation(quaternion);
	}

	void setVisible(boolean flag, boolean queued)
	{
		// While the owner's lodEnabled flag is off, any request is treated as a hide.
		if (!this.owner.lodEnabled)
		{
			flag = false;
		}

		// Repeated calls with the same state return early, so the world sees each attach or detach
		// only once.
		if (visible == flag)
		{
			return;
		}
		else
		{
			visible = flag;
		}

		if(visible)
		{
			owner.world.attachLabel(text, queued);
			setPosition(this.angle,this.offset, queued);
		}
		else
		{
			owner.world.detachLabel(text, queued);
		}
	}
}
