// Stand-in for the host platform: the kinds of portal scheme; a "portal_scheme" record holds the
// constant's name in its "schemetype" field.
package kd.bos.portal.constant;

public enum SchemeType {
    UserScheme
}
