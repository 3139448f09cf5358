create table if not exists city(id varchar(10) primary key, name varchar(50));
insert into city select * from (values ('bj', 'Beijing'), ('sh', 'Shanghai'), ('gz', 'Guangzhou')) where not exists (select 1 from city);
