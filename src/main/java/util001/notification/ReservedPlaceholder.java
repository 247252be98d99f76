/*
 * Declares an empty package-private class with no fields or methods.
 */
package util001.notification;

class ReservedPlaceholder
{
}
