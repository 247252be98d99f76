package util001.notification;

/**
 * Holds no members.
 */
class ReservedPlaceholder
{
}
