/*
 * Orders drugs alphabetically by name using case-sensitive String.compareTo.
 */
package com.zalnelio.veteye;

import java.util.Comparator;

class CustomComparator implements Comparator<Drug> {
  @Override
  public int compare(Drug drug1, Drug drug2) {
    return drug1.name.compareTo(drug2.name);
  }
}
