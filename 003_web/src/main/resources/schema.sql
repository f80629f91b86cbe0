CREATE TABLE IF NOT EXISTS t_tsrbd_intverqualify (fid BIGINT NOT NULL PRIMARY KEY, fintvertypeid BIGINT);
-- Use registration of interview questionnaires: the orgs a questionnaire is assigned to under an
-- assigning control strategy (fdataid: questionnaire id, fuseorgid: org id)
CREATE TABLE IF NOT EXISTS t_tsrbd_intvevlqunrUseReg (fdataid BIGINT NOT NULL, fuseorgid BIGINT NOT NULL);
