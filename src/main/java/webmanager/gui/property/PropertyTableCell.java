/*
 * Base for the data side of a property table: subclasses extract rows from PropertyData and
 * translate them. getPropertyTableData runs these steps in that order and records the row count.
 * renderTable does nothing here and serves as a hook that PropertyTable calls after loading data.
 */
package webmanager.gui.property;

import java.util.Vector;

public abstract class PropertyTableCell {
  protected Integer[] renderType = null;
  protected int rowSize = 0;

  protected abstract Vector<Vector<String>> collectProperty(PropertyData paramPropertyData);

  protected abstract void internationalize(Vector<Vector<String>> paramVector, PropertyI18N paramPropertyI18N);

  public Vector<Vector<String>> getPropertyTableData(PropertyData analyzer, PropertyI18N i18ner) {
    // Null input returns null without calling either subclass step.
    if((analyzer == null) || (i18ner == null)) {
      return null;
    }
    Vector<Vector<String>> dataVector = collectProperty(analyzer);
    internationalize(dataVector, i18ner);
    this.rowSize = dataVector.size();
    return dataVector;
  }

  public void setRenderType(Integer[] type)
  {
    if(type == null) {
      return;
    }
    this.renderType = type;
  }

  public int getRowSize()
  {
    return this.rowSize;
  }

  public void renderTable(PropertyTable table, int startRow)
  {
  }
}
