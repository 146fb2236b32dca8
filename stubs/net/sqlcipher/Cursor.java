// Stand-in for SQLCipher (not served here): plain android.database.sqlite underneath; the
// password is ignored and nothing is encrypted.
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
