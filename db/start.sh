#!/usr/bin/env bash
# Installs what the project needs, starts MariaDB and creates the database, user and tables of database.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
{ command -v aapt && command -v mariadbd && [ -f /usr/share/android-framework-res/framework-res.apk ]; } >/dev/null ||
  { apt-get update -q && DEBIAN_FRONTEND=noninteractive apt-get install -y -q aapt android-framework-res mariadb-server; }
mysqladmin ping >/dev/null 2>&1 || service mariadb start
. <(sed 's/^url=.*\//db=/' src/main/resources/database.properties)
mysql -uroot -e "CREATE DATABASE IF NOT EXISTS $db CHARACTER SET utf8mb4; GRANT ALL ON $db.* TO '$user'@'localhost' IDENTIFIED BY '$password'"
mysql -uroot $db < db/schema.sql
