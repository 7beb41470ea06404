/*
 * List helpers that walk lists by index instead of through iterators. sort runs an in-place
 * quicksort of draw-list elements using compare. compare puts DRAW_ON_TOP models after the others
 * and otherwise puts larger y first.
 */
package com.dalmevia.google.lordofmagic.utils;

import com.dalmevia.google.lordofmagic.Constants;
import com.dalmevia.google.lordofmagic.physics.ClonableElement;
import com.dalmevia.google.lordofmagic.physics.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class NoGCUtils {

	/**
	 * Uses get(i), so no Iterator object is created; each element is appended in source order.
	 */
	public static void addAll( List target, List source) {
		int size = source.size();
		for( int i = 0; i < size; ++i) {
			target.add( source.get( i));
		}
	}

	/**
	 * Lomuto quicksort with the last element as pivot. It is not stable, and already-sorted input
	 * drives recursion depth up to the list size.
	 */
	public static void sort( ArrayList<ClonableElement> drawList) {
		quicksort(drawList, 0, drawList.size() - 1);
	}
	
	public static void bubbleSort( ArrayList<ClonableElement> drawList) {
		int size = drawList.size();
		boolean wasMoved = true;
		while( wasMoved) {
			wasMoved = false;
			for( int i = 1; i < size; i++) {
				if( compare( drawList.get( i - 1),
						drawList.get( i)) < 0) {
					ClonableElement t = drawList.get( i - 1);
					drawList.set( i - 1, drawList.get( i));
					drawList.set( i, t);
					wasMoved = true;
				}
			}
		}
	}

	private static int compare( ClonableElement object1,
			ClonableElement object2) {
		// Every element is cast to BaseModel, so any other ClonableElement throws
		// ClassCastException. Equal y or both on top gives 0; a single on-top model sorts after
		// the other.
		int res = -1;
		BaseModel m1 = (BaseModel) object1;
		BaseModel m2 = (BaseModel) object2;
		boolean onTop1 = m1.hasProperty( Constants.PROPERTIES.DRAW_ON_TOP);
		boolean onTop2 = m2.hasProperty( Constants.PROPERTIES.DRAW_ON_TOP);
		if( m1.y == m2.y || (onTop1 && onTop2)){
			res = 0;
		} else if( onTop1) {
			res = 1;
		} else if( onTop2) {
			res = -1;
		} else if( m1.y > m2.y) {
			res = -1;
		} else res = 1;
		return res;
	}
	
	private static boolean isLowerEqual(ArrayList<ClonableElement> drawList, int a, int b) {
		return compare(drawList.get(a), drawList.get(b)) <= 0;
	}
	
	/**
	 * Pivot is drawList[b]; compare(b, b) is 0, so the pivot itself is swapped into place last,
	 * and i-1 is its final index.
	 */
	private static int partition(ArrayList<ClonableElement> drawList, int a, int b){
		int i = a; //pivot position
		for(int j = a; j <= b; j++)
		{
			if( isLowerEqual( drawList, j, b)) 
			{   
				ClonableElement t = drawList.get(i);
				drawList.set(i, drawList.get(j));
				drawList.set(j, t);
				i++;
			}
		}
		return i-1;
	}
	
	private static void quicksort(ArrayList<ClonableElement> drawList, int a, int b){ //a - lower bound b - upper bound
		   if(a<b){
		       int c = partition(drawList, a, b);
		       quicksort(drawList, a, c-1);
		       quicksort(drawList, c+1, b);
		   }
	}
}
