/*
 * Stand-in for the obfuscated quick-action popup library: told which item was picked, and for
 * which position.
 */
package a.a.a;

public interface h {
    void a(d menu, int itemId, int position);
}
