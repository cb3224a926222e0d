/*
 * An empty package-private class with no members.
 */
package dk.talrolor.ui;

class Placeholder {
}
