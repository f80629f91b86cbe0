// Stand-in for the host platform: the parameters of a base data edit form (a bill show parameter:
// a primary key makes the form runtime load that record).
package kd.bos.base;

import kd.bos.bill.BillShowParameter;

public class BaseShowParameter extends BillShowParameter {
}
