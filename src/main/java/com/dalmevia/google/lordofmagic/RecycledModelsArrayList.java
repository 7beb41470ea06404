package com.dalmevia.google.lordofmagic;

import java.util.ArrayList;

/**
 * This list manages some recycling objects, which are frequently created.
 * Being created in advance and reused with some model.
 */
public class RecycledModelsArrayList<T> extends ArrayList<T> {

	private static final long serialVersionUID = -6441289916597228461L;
	RecycledModelCreator<T> creator;
	int maxCapacity;
	
	/**
	 * Stores the creator and creates the initial bunch of models.
	 */
	public RecycledModelsArrayList(int capacity, RecycledModelCreator<T> creator){
		// Capacity 0 still works: the first batch is raised to the minimum of 5.
		super(capacity);
		this.creator = creator;
		maxCapacity = capacity;
		createModels(true);
	}
	
	/**
	 * May create instances, if no more models, and return first model.
	 */
	public T getRecycledModel(){
		if(this.size() == 0){
			createModels(false);
		}
		// remove(0) shifts every remaining element, so each call costs time in proportion to the
		// list size.
		return this.remove(0);
	}

	/**
	 * Create new models with creator.
	 * Size of bunch becomes bigger and bigger with life time.
	 */
	private void createModels(boolean isInitial) {
		// Each call grows maxCapacity by 20%. Capacity 10 gives 12 models at first, then refills
		// of 5 (2 raised to the minimum) as maxCapacity moves to 14.
		int num = (int) (maxCapacity * 0.20);
		maxCapacity += num;
		if(isInitial)
			num = maxCapacity;
		
		if(num < 5)
			num = 5;
		
		for(int i =0; i< num; i++ ){
			add(creator.create());
		}
	}
}
