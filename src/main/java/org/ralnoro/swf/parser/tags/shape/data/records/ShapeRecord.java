/*
 * Base shape record; toString prints the class name without its leading "Shape".
 */
package org.ralnoro.swf.parser.tags.shape.data.records;

public abstract class ShapeRecord {

  @Override
  public String toString() {
    return this.getClass().getSimpleName().substring("Shape".length());
  }
}
