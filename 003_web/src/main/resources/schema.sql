-- Use registration of interview questionnaires: the orgs a questionnaire is assigned to under an
-- assigning control strategy (fdataid: questionnaire id, fuseorgid: org id)
CREATE TABLE t_tsrbd_intvevlqunrUseReg (fdataid BIGINT NOT NULL, fuseorgid BIGINT NOT NULL);
