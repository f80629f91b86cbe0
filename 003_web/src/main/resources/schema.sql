CREATE TABLE IF NOT EXISTS t_tsrbd_intverqualify (fid BIGINT NOT NULL PRIMARY KEY, fintvertypeid BIGINT);
