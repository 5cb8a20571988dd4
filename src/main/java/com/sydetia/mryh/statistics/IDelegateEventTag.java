/*
 * Contract for an object that holds an event tag name and a delegate of the same type.
 */
package com.sydetia.mryh.statistics;

public interface IDelegateEventTag {
	public String getEventTagName();
	public void setEventTagName(String tag);
	public IDelegateEventTag getEventTagDelegate();
	public void setEventTagDelegate(IDelegateEventTag tag);
}
