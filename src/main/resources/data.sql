create table if not exists city(id varchar(10) primary key, name varchar(50));
merge into city key(id) values('bj', 'Beijing'), ('sh', 'Shanghai'), ('gz', 'Guangzhou');
