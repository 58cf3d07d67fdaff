/*
 * Tests GraphicsCompat's capacity growth and its choice of implementation class from the
 * java.vm.name property.
 */
package app.nettools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import d4.GraphicsBase;
import d4.rd2;
import d4.sd2;

import org.junit.Test;

public class GraphicsCompatTest {
  @Test
  public void growCapacityGrowsByHalfPlusOneOrToAPowerOfTwoAndClamps() {
    // 10 grown by half plus one is 16, which covers 12. For 100 the next power of two, 128, is
    // used. Past 2^30 the result clamps.
    assertEquals(16, GraphicsCompat.growCapacity(10, 12));
    assertEquals(128, GraphicsCompat.growCapacity(10, 100));
    assertEquals(Integer.MAX_VALUE, GraphicsCompat.growCapacity(10, (1 << 30) + 1));
  }

  @Test
  public void createForClassPicksTheKindByVmName() {
    GraphicsCompat here = GraphicsCompat.createForClass(String.class);
    assertTrue(here instanceof sd2);
    assertEquals("String", ((GraphicsBase) here).tag);
    String vm = System.getProperty("java.vm.name");
    System.setProperty("java.vm.name", "dalvik");
    try {
      assertTrue(GraphicsCompat.createForClass(String.class) instanceof rd2);
    } finally {
      // The property is restored in finally so later tests see the real VM name.
      System.setProperty("java.vm.name", vm);
    }
  }
}
