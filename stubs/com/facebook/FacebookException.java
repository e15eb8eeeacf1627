// Facebook SDK stand-in (sign-in service).
package com.facebook;

/**
 * Has only the no-argument constructor, unlike the SDK's exception, which also takes a message or
 * a cause.
 */
public class FacebookException extends RuntimeException {
}
