/* Stand-in for the Facebook SDK (a sign-in service): the answer to a request. */
package com.facebook;

public class Response {
}
