/*
 * Prints the integer average of a list, sorts that same list ascending in place by a bubble sort
 * whose remove/add steps swap neighbours, prints it with its smallest and largest values, and
 * returns it.
 */
package br.com.dm.bio.gui;

import java.util.List;

public class FindNumbers {
	
	public static List<Integer> nowCompute(List<Integer>nums){
		int avg = 0 , large = 0;
		for (int i = 0; i < nums.size(); i++) {
			avg+=nums.get(i);			
		}
		// Integer division: [3, 4] prints 3; an empty list throws ArithmeticException here.
		System.out.println("The Avarage  ==> " + avg/nums.size());
	for (int s = 0; s < nums.size()-1; s++) {	
		for (int s1= 0; s1 < nums.size()-1; s1++) {
			if(nums.get(s1) > nums.get(s1+1)){
			int tmp = nums.get(s1);			
			nums.remove(s1);						
			nums.add(s1, nums.get(s1));
			nums.remove(s1+1);			
			nums.add(s1+1, tmp);			
			}
		}
	}
	for (int s = 0; s < nums.size(); s++) {
		System.out.println(nums.get(s));
	}
	
	large = nums.size() -1;	
		for (int s = 0; s < nums.size(); s++) {
			
			if(s==0) {System.out.println("Small Number  ==" + nums.get(0));}
			if(s==large) {System.out.println("Large Number  ==" + nums.get(large)); }
		}
		return nums;	  
	}      	
}
