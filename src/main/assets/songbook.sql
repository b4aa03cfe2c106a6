CREATE TABLE songs (id INTEGER PRIMARY KEY, model TEXT NOT NULL, volume TEXT, songno INTEGER, artist TEXT, title TEXT, lang TEXT);
INSERT INTO songs (id, model, volume, songno, artist, title, lang) VALUES
 (1, 'A-100', 'Vol. 1', 1001, 'Harbor Singers', 'Amazing Grace', 'English'),
 (2, 'A-100', 'Vol. 1', 1002, 'Anna Reyes', 'Danny Boy', 'English'),
 (3, 'A-100', 'Vol. 1', 1003, 'Harbor Singers', 'Auld Lang Syne', 'English'),
 (4, 'A-100', 'Vol. 2', 1004, 'Cole Baker', 'Scarborough Fair', 'English'),
 (5, 'A-100', 'Vol. 2', 1005, 'Cole Baker', 'Greensleeves', 'English'),
 (6, 'A-100', 'Vol. 1', 2001, 'Jose Cruz Band', 'Bahay Kubo', 'Tagalog'),
 (7, 'A-100', 'Vol. 1', 2002, 'Maria Santos', 'Leron Leron Sinta', 'Tagalog'),
 (8, 'A-100', 'Vol. 2', 2003, 'Jose Cruz Band', 'Paru-parong Bukid', 'Tagalog'),
 (9, 'A-100', 'Vol. 1', 3001, 'Los Amigos', 'Cielito Lindo', 'Spanish'),
 (10, 'A-100', 'Vol. 1', 3002, 'Los Amigos', 'La Cucaracha', 'Spanish'),
 (11, 'B-200', 'Vol. 1', 5001, 'Harbor Singers', 'Home on the Range', 'English'),
 (12, 'B-200', 'Vol. 1', 5002, 'Anna Reyes', 'Oh Susanna', 'English'),
 (13, 'B-200', 'Vol. 1', 6001, 'Maria Santos', 'Sitsiritsit', 'Tagalog'),
 (14, 'B-200', 'Vol. 2', 6002, 'Jose Cruz Band', 'Magtanim ay Di Biro', 'Tagalog');
