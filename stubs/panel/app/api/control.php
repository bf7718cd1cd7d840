{"status":"active","message":"Welcome","version":1}
