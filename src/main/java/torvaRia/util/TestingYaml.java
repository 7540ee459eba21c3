/*
 * Main calls two empty test methods, so running it has no effect; name is a plain property they
 * don't use.
 */
package torvaRia.util;

public class TestingYaml {

  public void test_YAML_Print() {}
  public void test_POST_Method() {}

  public static void main(String args[]) {
    TestingYaml app = new TestingYaml();
    app.test_YAML_Print();
    app.test_POST_Method();
  }

  private String name;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }
}
