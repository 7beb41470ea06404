/*
 * Holds the state and behaviour shared by game objects: position, size, flips and frame, a bitmask
 * of properties, a texture resource with its real-size config, and a list of components.
 * updatePhysics passes the model to each component in turn, and subclasses override the damage and
 * screen hooks. Copies go through doCopy, which multiplies coordinates by the camera view sizes
 * and size by GameConfig.msm, while getNewFullClone puts the unscaled values back.
 */
package com.dalmevia.google.lordofmagic.physics.model;

import android.util.Log;

import com.dalmevia.google.lordofmagic.Constants;
import com.dalmevia.google.lordofmagic.GameConfig;
import com.dalmevia.google.lordofmagic.RecycledObjFactory;
import com.dalmevia.google.lordofmagic.physics.ClonableElement;
import com.dalmevia.google.lordofmagic.physics.model.components.AbstractModelComponent;
import com.dalmevia.google.lordofmagic.physics.model.components.AttackingComponent;
import com.dalmevia.google.lordofmagic.physics.model.components.MovableComponent;
import com.dalmevia.google.lordofmagic.physics.model.components.SpellAttackingComponent;
import com.dalmevia.google.lordofmagic.physics.realsize.RealSizeManager;
import com.dalmevia.google.lordofmagic.physics.realsize.SizeConfig;
import com.dalmevia.google.lordofmagic.res.GLTextures;
import com.dalmevia.google.lordofmagic.res.GameTexResource;
import com.dalmevia.google.lordofmagic.ui.Camera;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public abstract class BaseModel extends ClonableElement{

	private final static String ERROR_NO_COMPONENT = "Can not find movable component for: ";
	
	public ArrayList<AbstractModelComponent> components = new ArrayList<AbstractModelComponent>();
	
	public short id;
	
	public float x;
	public float y;
	
	public float z;
	
	public float rotation;
	
	public int width = Constants.MODEL_SIZE;
	public int height = Constants.MODEL_SIZE;
	
	public boolean isActive = true;
	public boolean isDestroyed = false;
	public boolean isVisible = true;
	
	/**
	 * setResource replaces this with the config registered under the resource name, and clear
	 * resets it to the default.
	 */
	public SizeConfig realSize = RealSizeManager.instance.defaultSC;
	
	public boolean flipX = false;
	public boolean flipY = false;
	
	public byte animIndex = 0;

	/**
	 * Both delegate to realSize; the full variant first multiplies position by the camera view
	 * sizes and size by GameConfig.msm, the same factors doCopy uses.
	 */
	public float[] getCalculatedRS(){
		return realSize.getCalculated(x,y,width,height);
	}
	
	public float[] getCalculatedFullRS(){
		return realSize.getCalculatedFullCord(x * Camera.viewWidth, y * Camera.viewHeight, width * GameConfig.msm, height * GameConfig.msm);
	}
	
	public long properties = 0;
	
	public boolean isActiveForPathFind = true;
	public boolean canBeDestroyed = true;
	
	protected GameTexResource resource;
	
	public BaseModel(byte type, boolean isClone) {
		super(type, isClone);
	}
	
	/**
	 * Resets flags, flips, frame, properties and each component, but keeps position, size, id and
	 * resource.
	 */
	public void clear(){
		rotation = 0;
    	isActive = true;
    	isDestroyed = false;
    	isVisible = true;
    	realSize = RealSizeManager.instance.defaultSC;
    	flipX = false;
    	flipY = false;
    	
    	animIndex = 0;
    	
    	if(components != null){
	    	int size = components.size();
	    	for(int i = 0 ; i < size; i++){
	    		components.get(i).clear();
	    	}
    	}
    	
    	properties = 0;
	}
	
	@Override
	public BaseModel clone() {
		return (BaseModel)super.clone();
	}	
	
	/**
	 * On an unknown id, logs with a stack trace and returns, leaving resource and realSize as they
	 * were.
	 */
	public void setResource(String resId){
		GameTexResource res = GLTextures.getInstance().findTexResource(resId);
		if(res == null){			
			Log.e("", "can not find resource: " + resId, new RuntimeException("Unexpected logic"));
			return;
		}
		setResource(res);
	}
	
	public void setResource(int resId){
		GameTexResource res = GLTextures.getInstance().findTexResource(resId);
		if(res == null){			
			Log.e("", "can not find resource: " + resId, new RuntimeException("Unexpected logic"));
			return;
		}
		setResource(res);
	}
	
	/**
	 * The resource must not be null, since its name is read at once to look up the size config.
	 */
	public void setResource(GameTexResource res){
		resource = res;
		realSize = RealSizeManager.instance.get(res.name);
	}
	
	/**
	 * doCopy shares one resource object between a model and its copies, so frame and flips are
	 * written into it right before it is handed out for drawing.
	 */
	public final GameTexResource getDrawResource(){
		prepareDrawResource();
		return resource;
	}
	
	public final GameTexResource getTexResource(){
		return resource;
	}

	public void prepareDrawResource(){
		if(resource != null){
			resource.setFrameNumber(animIndex);
			resource.flipX = flipX;
			resource.flipY = flipY;
		}
	}
	
	@Override
	protected void doCopy(ClonableElement cloneElem) {
		super.doCopy(cloneElem);
		
		BaseModel clone = (BaseModel)cloneElem;
		
		clone.id = id;
		
		// Position and size are multiplied by the camera view sizes and msm here; getNewFullClone
		// overwrites them with the unscaled values.
		clone.x = x * Camera.viewWidth;
		clone.y = y * Camera.viewHeight;						
		clone.z = z * Camera.viewZHeight;
		
		clone.rotation = rotation;
		
		clone.width = (int) (width * GameConfig.msm);
		clone.height = (int) (height * GameConfig.msm);
		
		clone.type = type;
        clone.flipX = flipX;
        clone.flipY = flipY;
        clone.resource = resource;
        clone.animIndex = animIndex;
        clone.properties = properties;
        
        clone.realSize = realSize;
        
        clone.isVisible = isVisible;
	}		
	
	/**
	 * Takes a recycled instance for this type from RecycledObjFactory, copies through doCopy, then
	 * restores the unscaled position and size and copies the movable component's state.
	 */
	public BaseModel getNewFullClone(){
		BaseModel clone = RecycledObjFactory.get(type);
		doCopy(clone);
		
		clone.width = width;
		clone.height = height;
		
		clone.x = x;
		clone.y = y;						
		clone.z = z;
		
		getMovableComponent().doCopy(clone.getMovableComponent());
		
		return clone;
	}
	
	/**
	 * Returns the first MovableComponent in the list, or null if there is none.
	 */
	public MovableComponent getMovableComponent(){
		int size = components.size();
		for(int i = 0; i < size; i++){
	    	AbstractModelComponent cmp = components.get(i);
	    	if(cmp instanceof MovableComponent){
	    		return (MovableComponent)cmp;
	    	}
    	}
		
		return null;
	}
	
	/**
	 * Removes only the first match; breaking right after the removal keeps the loop from indexing
	 * past the shortened list.
	 */
	public void removeMovableComponent() {
		int size = components.size();
		for(int i = 0; i < size; i++){
	    	AbstractModelComponent cmp = components.get(i);
	    	if(cmp instanceof MovableComponent){
	    		components.remove(i);
	    		break;
	    	}
    	}		
	}	
	
	/**
	 * Unlike getMovableComponent, this lookup and the spell lookup below throw when no match
	 * exists instead of returning null.
	 */
	public AttackingComponent getAttackingComponent(){
		int size = components.size();
		for(int i = 0 ; i < size; i++){
	    	AbstractModelComponent cmp = components.get(i);
	    	if(cmp instanceof AttackingComponent){
	    		return (AttackingComponent)cmp;
	    	}
    	}
	
		throw new RuntimeException(ERROR_NO_COMPONENT + this);
	}
	
	public SpellAttackingComponent getSpellAttackingComponent(){
		int size = components.size();
		for(int i = 0 ; i < size; i++){
	    	AbstractModelComponent cmp = components.get(i);
	    	if(cmp instanceof SpellAttackingComponent){
	    		return (SpellAttackingComponent)cmp;
	    	}
    	}
	
		throw new RuntimeException(ERROR_NO_COMPONENT + this);
	}		
	
	/**
	 * Components run in list order and each one receives this model.
	 */
	public void updatePhysics(){
		int size = components.size();
		for(int i = 0; i < size; i++){
	    	components.get(i).updatePhysics(this);
    	}
	}
	
	public void onDamage(float dmg, int dmgType, BaseModel dealer){}
	
	public void onDealingDamage(BaseModel target){
	
	}
	
	public void afterDealingDamage(BaseModel target){
		
	}
	
	public void onAddedToScreen(){
		
	}
	
	public boolean hasProperty(long prop){
		return (properties & prop) != 0;
	}
	
	public void setProperty(long prop){
		properties |= prop;
	}
	
	/**
	 * XOR with all ones inverts prop, so the AND clears just those bits: properties 0b0110 with
	 * prop 0b0100 gives 0b0010.
	 */
	public void removeProperty(long prop){
		properties &= 0xffffffffffffffffL ^ prop;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + id;
		result = prime * result + type;
		result = prime * result + (int)x*1000;
		result = prime * result + (int)y*1000;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		
		BaseModel other = (BaseModel) obj;
	
		if (id != other.id)
			return false;
		if(type != other.type){
			return false;
		}
		
		if(x != other.x){
			return false;
		}if(y != other.y){
			return false;
		}
		return true;
	}

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
            in.defaultReadObject();

    }
	
    
    private void writeObject(ObjectOutputStream out) throws IOException {
            out.defaultWriteObject();
    }
}
