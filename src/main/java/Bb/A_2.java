/*
 * Subclass of vb.j_2 that adds nothing and only passes its string argument to the superclass
 * constructor.
 */
package Bb;

public class A_2 extends vb.j_2 {
    public A_2(String str) {
    	super(str);
	}
}
