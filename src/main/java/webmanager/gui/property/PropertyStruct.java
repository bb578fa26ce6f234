/*
 * A two-level container: a list of rows, each an ArrayList of elements, plus a separate flat
 * additional list. PropertyPanel uses one holding PropertyTable for the table layout, where rows
 * become stacked groups and the additional list feeds the detail dialog. A parallel one holding
 * width lists must keep the same positions. Getters return null for out-of-range indexes instead
 * of throwing, and setters grow the structure with empty rows or null entries as needed.
 */
package webmanager.gui.property;

import java.util.ArrayList;

public class PropertyStruct<E> {

  private ArrayList<ArrayList<E>> list = null;
  private ArrayList<E> additionalList = null;

  public PropertyStruct()
  {
    this(new ArrayList<ArrayList<E>>(), new ArrayList<E>());
  }

  public PropertyStruct(ArrayList<ArrayList<E>> paraList) {
    this(paraList, new ArrayList<E>());
  }

  /**
   * Keeps the given lists themselves, so changes through the caller's references show up here too.
   */
  public PropertyStruct(ArrayList<ArrayList<E>> paraList, ArrayList<E> paraAdditional) {
    if(paraList == null){
      throw new IllegalArgumentException("parameter:paraList is null!");
    }
    if(paraAdditional == null){
      throw new IllegalArgumentException("parameter:paraAdditional is null!");
    }
    this.list = paraList;
    this.additionalList = paraAdditional;
  }

  public E getElementAt(int rowIndex, int columnIndex) {
    if((rowIndex < 0) || (rowIndex >= size())) {
      return null;
    }
    if((columnIndex < 0) || (columnIndex >= ((ArrayList) this.list.get(rowIndex)).size())) {
      return null;
    }
    return (E) ((ArrayList) this.list.get(rowIndex)).get(columnIndex);
  }

  /**
   * Pads as needed. For example, setElementAt(2, 1, x) on an empty struct adds rows 0 to 2 and
   * makes row 2 [null, x].
   */
  public void setElementAt(int rowIndex, int columnIndex, E element) {
    if((rowIndex < 0) || (columnIndex < 0)) {
      return;
    }
    if(rowIndex >= size()) {
      for(int index = size(); index <= rowIndex; index++) {
        this.list.add(new ArrayList<E>());
      }
    }
    if(columnIndex >= ((ArrayList) this.list.get(rowIndex)).size()) {
      for(int index = ((ArrayList) this.list.get(rowIndex)).size(); index <= columnIndex; index++) {
        ((ArrayList) this.list.get(rowIndex)).add(null);
      }
    }
    ((ArrayList) this.list.get(rowIndex)).set(columnIndex, element);
  }

  /**
   * Returns the row list itself, so changes to it change the struct.
   */
  public ArrayList<E> getRowElementsAt(int rowIndex) {
    if((rowIndex < 0) || (rowIndex >= size())) {
      return null;
    }
    return (ArrayList) this.list.get(rowIndex);
  }

  public E getAdditionalElemetAt(int index) {
    if((index < 0) || (index >= this.additionalList.size())) {
      return null;
    }
    return (E) this.additionalList.get(index);
  }

  public ArrayList<E> getAdditionalList() {
    return this.additionalList;
  }

  public void setListAt(int rowIndex, ArrayList<E> newRowArrayList) {
    if((newRowArrayList == null) || (rowIndex < 0) || (rowIndex >= size())) {
      return;
    }
    this.list.set(rowIndex, newRowArrayList);
  }

  public int size() {
    return this.list.size();
  }

  public void addRowElement(ArrayList<E> rowArrayList) {
    if(rowArrayList == null) {
      return;
    }
    this.list.add(rowArrayList);
  }

  /**
   * A null is dropped here, as in addElementToRow and addAdditionalElement, so callers relying on
   * matching positions must not pass one.
   */
  public void addRowElement(E rowE) {
    if(rowE == null) {
      return;
    }
    ArrayList<E> rowElement = new ArrayList<E>();
    rowElement.add(rowE);
    this.list.add(rowElement);
  }

  /**
   * Missing rows up to row are created empty; for example, addElementToRow(x, 1) on an empty
   * struct gives rows [] and [x].
   */
  public void addElementToRow(E element, int row) {
    if((element == null) || (row < 0)) {
      return;
    }
    if(row >= this.list.size()) {
      for(int index = this.list.size(); index < row + 1; index++) {
        this.list.add(new ArrayList<E>());
      }
    }
    ArrayList<E> rowList = (ArrayList) this.list.get(row);
    rowList.add(element);
  }

  public void addAdditionalElement(E additionalElement) {
    if(additionalElement == null) {
      return;
    }
    this.additionalList.add(additionalElement);
  }

  public void setAdditionalList(ArrayList<E> paraAdditionalList) {
    if(paraAdditionalList == null) 
      return;
    this.additionalList = paraAdditionalList;
  }

  /**
   * Unlike addAdditionalElement, this accepts null and pads with nulls up to colIndex.
   */
  public void setAdditionElementAt(E element, int colIndex) {
    if(colIndex < 0) {
      return;
    }
    if(colIndex >= this.additionalList.size()) {
      for(int index = this.additionalList.size(); index <= colIndex; index++) {
        this.additionalList.add(null);
      }
    }
    this.additionalList.set(colIndex, element);
  }
}
