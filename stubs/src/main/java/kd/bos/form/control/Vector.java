// Stand-in for the host platform: a vector icon on a form; clickable like any control.
package kd.bos.form.control;

public class Vector extends Control {
}
