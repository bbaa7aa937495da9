/*
 * Holds the sender and receiver ids of an invitation as package-private fields.
 */
package sk.branovan.tv.telepat;

public class Invitation {
    String senderId;
    String receiverId;
}
