/*
 * Keeps its elements unique when they are added one at a time. Before adding, it runs a linear
 * equals-based contains check.
 */
package com.draritro.jglory.element.jewels;

import java.util.ArrayList;

public class MTArrayList<E> extends ArrayList<E>
{
  private static final long serialVersionUID = 6835163503454423664L;

  // Ignores duplicates but still reports success
  public boolean add(E element)
  {
    if (contains(element))
      return true;
    return super.add(element);
  }
}
