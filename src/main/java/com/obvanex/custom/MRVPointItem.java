/*
 * Holds one recorded guess: a seen number and flower and a predicted number and flower. All four
 * are int indices that MRVPointAdapter uses to look up text in Constants.g_numbers and images in
 * Constants.g_flowers. The empty constructor leaves all four at 0.
 */
package com.obvanex.custom;

public class MRVPointItem 
{	
	int sawNumber;
	int sawFlower;
	int predictNumber;
	int predictFlower;
	
	public MRVPointItem()
	{
		
	}
	
	public MRVPointItem(int _sawNumber, int _sawFlower, int _predictNumber, int _predictFlower)
	{
		sawNumber = _sawNumber;
		sawFlower = _sawFlower;
		predictNumber = _predictNumber;
		predictFlower = _predictFlower;
	}

	public int getSawNumber() {
		return sawNumber;
	}
	
	public void setSawNumber(int sawNumber) {
		this.sawNumber = sawNumber;
	}
	
	public int getSawFlower() {
		return sawFlower;
	}
	
	public void setSawFlower(int sawFlower) {
		this.sawFlower = sawFlower;
	}
	
	public int getPredictNumber() {
		return predictNumber;
	}
	
	public void setPredictNumber(int predictNumber) {
		this.predictNumber = predictNumber;
	}
	
	public int getPredictFlower() {
		return predictFlower;
	}
	
	public void setPredictFlower(int predictFlower) {
		this.predictFlower = predictFlower;
	}
}
